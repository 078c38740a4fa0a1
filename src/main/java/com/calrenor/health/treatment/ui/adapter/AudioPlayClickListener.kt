/*
 * Toggles playback of one voice message through the shared AudioPlayer singleton while animating
 * the given icon. If anything is playing, even another row's audio, a click stops it. Otherwise,
 * for a non-empty URL, a click starts the frame animation and plays the URL, and on completion it
 * stops the animation and shows a still frame.
 */
package com.calrenor.health.treatment.ui.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.calrenor.health.treatment.R
import com.tencent.qcloud.tim.uikit.component.AudioPlayer

class AudioPlayClickListener(private val audioUrl: String?, private val playIcon: ImageView) : View.OnClickListener {

    override fun onClick(view: View) {
        val player = AudioPlayer.getInstance()
        if (player.isPlaying) {
            AudioPlayer.getInstance().stopPlay()
        } else {
            if (!TextUtils.isEmpty(audioUrl)) {
                playIcon.setImageResource(R.drawable.play_voice_message)
                // The play_voice_message drawable must be an AnimationDrawable, or this cast
                // throws.
                val playAnimation = playIcon.drawable as AnimationDrawable
                playAnimation.start()
                AudioPlayer.getInstance().startPlay(audioUrl, object : AudioPlayer.Callback {
                    override fun onCompletion(success: Boolean?) {
                        // post runs the animation stop and icon reset on the icon's UI thread,
                        // whichever thread the completion arrives on.
                        playIcon.post {
                            playAnimation.stop()
                            playIcon.setImageResource(R.drawable.voice_msg_playing_3)
                        }
                    }
                })
            }
        }
    }
}
