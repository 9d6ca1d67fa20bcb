/*
 * Holds the steps shared by the device-manage and pulse-parameter tests. enterPassword fills the
 * latest popup and confirms, then idles; idle and idleUntil step the main looper between real
 * sleeps.
 */
package com.talvedor.felix.ui

import android.os.Looper
import android.widget.EditText
import com.talvedor.felix.R
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps the device-manage and pulse-parameter tests share: the password popup, and the main looper run in real time. */
internal fun enterPassword(text: String) {
    val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView!!
    content.findViewById<EditText>(R.id.input_passwd)!!.setText(text)
    content.findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
    idle()
}

internal fun idle() {
    // 30 rounds give 600 ms of looper time over about 300 ms of real sleep.
    repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}

internal fun idleUntil(condition: () -> Boolean) {
    // At most 3000 rounds, each adding 10 ms of looper time and 10 ms of sleep, before the final
    // assert.
    repeat(3000) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    assertTrue("condition not met", condition())
}
