/*
 * After d_2.k(delayMs) returns, re-enables the text view and restores its resend-code label.
 */
package app.flow

import android.widget.TextView
import com.bumptech.glide.d_2
import com.talvedor.felix.R

public suspend fun resendCodeCountdown(delayMs: Long, tv: TextView) {
    d_2.k(delayMs)
    tv.isEnabled = true
    tv.setText(R.string.resend_code)
}
