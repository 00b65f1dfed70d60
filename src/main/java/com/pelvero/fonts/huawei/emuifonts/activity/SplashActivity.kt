/*
 * Plays a splash sequence and then hands off to AdsActivity. One second after onCreate the image
 * slides up 150 pixels over 500 ms. When the slide ends, the progress bar appears, and four
 * seconds later AdsActivity starts and the splash finishes. Every delayed step is posted on one
 * main-looper handler, so onDestroy can drop any step still pending.
 */
package com.pelvero.fonts.huawei.emuifonts.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.pelvero.fonts.huawei.emuifonts.R

class SplashActivity : AppCompatActivity() {
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val image: ImageView = findViewById(R.id.image)
        val progress: ProgressBar = findViewById(R.id.progress)

        // TranslateAnimation treats these as offsets from the view's own position; read in
        // onCreate before layout, left and top are normally 0, giving a move from Y 0 to -150.
        val fromX = image.left.toFloat()
        val toX = image.left.toFloat()
        val fromY = image.top.toFloat()
        val yFactor = 150f
        val toY = fromY - yFactor
        val animate = TranslateAnimation(fromX, toX, fromY, toY)
        animate.duration = 500
        // fillAfter keeps the image at its end offset instead of snapping back when the animation
        // stops.
        animate.fillAfter = true
        animate.isFillEnabled = true
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                progress.visibility = View.VISIBLE
                // The handoff comes about 5.5 s after onCreate: 1000 ms before the slide, 500 ms
                // of slide, and then 4000 ms.
                handler.postDelayed({
                    /* Create an Intent that will start the ads activity. */
                    val mainIntent = Intent(this@SplashActivity, AdsActivity::class.java)
                    startActivity(mainIntent)
                    // finish takes the splash off the back stack, so pressing back from the next
                    // screen does not return here.
                    finish()
                }, 4000)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        handler.postDelayed({ image.startAnimation(animate) }, 1000)
    }

    override fun onDestroy() {
        // A splash closed by back or a rotation opens nothing later.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
