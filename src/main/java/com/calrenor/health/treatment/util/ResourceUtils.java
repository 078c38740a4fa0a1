/*
 * Small view and text helpers for the content screens. fillContentViews and showTreatmentViews
 * each gather one string key per picture or step and pass them with the selected key to
 * showMethods. showMethods then shows or hides a fixed row of six method buttons and their rings.
 * Each fill method then writes the name, the cure label and an introduction, and keeps the
 * selected key as the name view's tag. The remaining helpers build a feedback info line, cut a
 * picture name out of an address and size two labels together.
 */
package com.calrenor.health.treatment.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.image.ImageLoader;

/**
 * Helpers of the screens in activity/: strings, cached picture names, and the cure method row
 * (massage "1", scrape "2", cup "3", moxibustion "4", acupuncture "5", hand-foot-ear "6").
 */
public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /** Android version, device model and app version, sent along with feedback. */
    public static String getSystemInfo(Context context) {
        // Stays "" when the package lookup fails, so the line then ends in "app ".
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Gives "Android <release>; <maker> <model>; app <version>"; a null versionName is written
        // as "null" by string concatenation.
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + "; app " + version;
    }

    /** The last part of the address, the name a downloaded picture is kept under. */
    public static String getFileName(String url) {
        if (url == null) return "";
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query < 0 ? name : name.substring(0, query);
    }

    /** The folder (ending in "/") where the picture of that name is kept. */
    public static String getCachePrefix(String fileName) {
        // The result depends only on ImageLoader.cacheDir; while it is unset this gives "", so a
        // prefixed name stays a bare name.
        return ImageLoader.cacheDir == null ? "" : ImageLoader.cacheDir.getPath() + "/";
    }

    /** Long disease names get a smaller font so that name and cure label fit on one line. */
    public static void setFont(TextView nameText, TextView cureText, String name) {
        // More than 6 characters gives 20/16 → 16 sp name and 12 sp cure label; shorter or null
        // names get 20 and 16.
        float size = name != null && name.length() > 6 ? 16 : 20;
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        cureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 4);
    }

    /**
     * Main page: shows a button for each cure method the item has, rings the selected one and
     * writes the item's name with that method's name and introduction.
     */
    public static void fillContentViews(LinearLayout methodLayout, ImageButton massageButton, ImageView massageRound,
                                        ImageButton scrapeButton, ImageView scrapeRound, ImageButton cupButton,
                                        ImageView cupRound, ImageButton moxiButton, ImageButton handFootEarButton,
                                        ImageView moxiRound, ImageButton armatureButton, ImageView armatureRound,
                                        ImageView handFootEarRound, TextView nameText, TextView cureText,
                                        TextView introduceText,
                                        com.calrenor.health.treatment.bean.ContentItem content, String viewKey,
                                        boolean fromCover) {
        com.calrenor.health.treatment.bean.ContentImage[] images = content.getImages();
        String[] keys = new String[images == null ? 0 : images.length];
        com.calrenor.health.treatment.bean.ContentImage selected = null;
        for (int i = 0; i < keys.length; i++) {
            keys[i] = images[i].getKey();
            // With duplicate keys the last matching picture wins, because the loop keeps
            // overwriting selected.
            if (images[i].getKey().equals(viewKey)) selected = images[i];
        }
        // Position i of both arrays answers to key String(i + 1), so the button and ring orders
        // must match the method numbering "1".."6".
        showMethods(methodLayout, new View[]{massageButton, scrapeButton, cupButton, moxiButton, armatureButton, handFootEarButton},
                new View[]{massageRound, scrapeRound, cupRound, moxiRound, armatureRound, handFootEarRound}, keys, viewKey);
        nameText.setTag(viewKey);
        nameText.setText(content.getName());
        cureText.setText(selected == null ? "" : selected.getCureName());
        // If no picture matches viewKey, the cure label is empty and the item's own introduction
        // shows; fromCover also forces the item's introduction.
        introduceText.setText(selected == null || fromCover ? content.getIntroduce() : selected.getIntroduce());
    }

    /**
     * Disease page: the same row for the disease's pictures, the selected step's method texts.
     */
    public static void showTreatmentViews(LinearLayout methodLayout, ImageButton massageButton, ImageView massageRound,
                                          ImageButton scrapeButton, ImageView scrapeRound, ImageButton cupButton,
                                          ImageView cupRound, ImageButton moxiButton, ImageButton handFootEarButton,
                                          ImageView moxiRound, ImageButton armatureButton, ImageView armatureRound,
                                          ImageView handFootEarRound, TextView nameText, TextView cureText,
                                          TextView introduceText,
                                          com.calrenor.health.treatment.model.ContentItem disease, String step,
                                          boolean fromCover) {
        com.calrenor.health.treatment.model.ContentImage[] images = disease.getImages();
        String[] keys = new String[images == null ? 0 : images.length];
        // Here the keys are the pictures' steps, compared against the same "1".."6" numbering as
        // on the main page.
        for (int i = 0; i < keys.length; i++) keys[i] = images[i].getStep();
        com.calrenor.health.treatment.model.ContentImage method = null;
        if (disease.getMethods() != null) {
            for (com.calrenor.health.treatment.model.ContentImage m : disease.getMethods()) {
                // A method is matched by its cure type equal to step; with several matches the
                // last one is used, and null methods leave it null.
                if (m.getCureType().equals(step)) method = m;
            }
        }
        showMethods(methodLayout, new View[]{massageButton, scrapeButton, cupButton, moxiButton, armatureButton, handFootEarButton},
                new View[]{massageRound, scrapeRound, cupRound, moxiRound, armatureRound, handFootEarRound}, keys, step);
        nameText.setTag(step);
        nameText.setText(disease.getName());
        cureText.setText(method == null ? "" : method.getCureName());
        introduceText.setText(method == null || fromCover ? disease.getIntroduce() : method.getIntroduce());
    }

    private static void showMethods(LinearLayout methodLayout, View[] buttons, View[] rounds, String[] keys, String selected) {
        // The whole row is hidden when there are no keys. Keys outside "1".."6" keep it visible
        // but show no button.
        methodLayout.setVisibility(keys.length == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < buttons.length; i++) {
            String key = String.valueOf(i + 1);
            boolean present = false;
            for (String k : keys) present |= key.equals(k);
            // Example: keys {"2","5"} with selected "5" shows only the scrape and acupuncture
            // buttons and only the acupuncture ring. Hidden buttons are GONE so the row closes up,
            // while rings use INVISIBLE.
            buttons[i].setVisibility(present ? View.VISIBLE : View.GONE);
            rounds[i].setVisibility(present && key.equals(selected) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
