/*
 * Builds a compose page for sharing text and a picture, fed by intent extras. The extra keys and
 * the target permission come from three overridable methods, so a subclass can reuse the page for
 * another platform by overriding them. On send it checks the platform's permission and opens the
 * binding page when it is missing. Otherwise it shares the edited text with the picture path and
 * reports the outcome by toast. Resume and pause are forwarded to the analytics agent.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.util.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Writes a Weibo post: the text (extra xl_content) and the picture (extra xl_pic_path) to send.
 * Without a bound Weibo account it opens the binding page instead.
 */
public class WeiBoXLActivity extends BaseActivity {
    /**
     * Read when send is tapped, so what gets shared is the text as the user last edited it.
     */
    EditText contentEdit;

    /** The platform and the extras this page reads. */
    String permission() {
        return PermissionUtils.weiboPermission;
    }

    String contentExtra() {
        return "xl_content";
    }

    String picExtra() {
        return "xl_pic_path";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_share);
        contentEdit = (EditText) findViewById(R.id.edt_weibo_share_content);
        // A missing extra gives null, which the text field shows as empty.
        contentEdit.setText(getIntent().getStringExtra(contentExtra()));
        final String picPath = getIntent().getStringExtra(picExtra());
        ImageView picture = (ImageView) findViewById(R.id.iv_weibo_share_pic);
        // The picture is decoded only when a path was passed; decodeFile returns null for an
        // unreadable file, which leaves the view empty.
        if (picPath != null) {
            picture.setImageBitmap(BitmapFactory.decodeFile(picPath));
        }
        findViewById(R.id.ibtn_weibo_share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_weibo_share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.checkPermission(WeiBoXLActivity.this, permission())) {
                    startActivity(new Intent(WeiBoXLActivity.this, WeiBoBindActivity.class));
                    return;
                }
                // The platform is chosen by comparing permission strings: QQ's permission means
                // QQ, and any other value means Sina Weibo.
                PermissionUtils.share(WeiBoXLActivity.this,
                        permission().equals(PermissionUtils.qqPermission) ? PermissionUtils.QQ : PermissionUtils.SINA,
                        getString(R.string.umeng_subject), contentEdit.getText().toString(), getString(R.string.umeng_subject),
                        picPath, new ShareResultListener(WeiBoXLActivity.this));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics agent can time each visit to this
        // page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
