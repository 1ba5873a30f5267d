/*
 * Shared building blocks for the keyboard panels: design sizes converted through
 * KeyboardUtils.getSize, explicit intents that open MainActivity pages, clipboard reading, and
 * Compose keys that write into the current input connection of KeyboardUtils.service. Container
 * fixes the outer panel box and stacks the content it is given. InputButtonsPage lays JSON items
 * out three per row using InputButton. EditButtons builds its column of keys on top of EditButton.
 * Helpers that dereference KeyboardUtils.context or KeyboardUtils.service with !! throw
 * NullPointerException if those are not set first.
 */
package com.sysavel.love_input.view.KeyboardViewComponents

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sysavel.love_input.R
import com.sysavel.love_input.activity.MainActivity
import com.sysavel.love_input.view.utils.KeyboardUtils
import org.json.JSONObject
import kotlin.math.ceil

/**
 * Emits no content, so it can fill a RowScope slot with an empty row.
 */
val line: @Composable RowScope.() -> Unit = {
}

/**
 * Every layout size in these files passes through this delegate, so KeyboardUtils.getSize alone
 * decides the scaling.
 */
fun getSize(px: Float): Dp {
    return KeyboardUtils.getSize(px)
}

/**
 * setClass makes the view intent explicit, so the page URI is delivered to MainActivity and not to
 * other apps that match the scheme. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
 * started from a context that is not an Activity. goToVipBuy and goToLogin repeat these steps with
 * their own page URIs.
 */
fun goToKeyboardSetting() {
    val intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("com.sysavel.love-input://Page/PageKeyboardSetting"))
    intent.setClass(KeyboardUtils.context!!, MainActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    KeyboardUtils.context!!.startActivity(intent)
}

fun goToVipBuy() {
    val intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("com.sysavel.love-input://Page/PageVipBuy"))
    intent.setClass(KeyboardUtils.context!!, MainActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    KeyboardUtils.context!!.startActivity(intent)
}

fun goToLogin() {
    val intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("com.sysavel.love-input://Page/PageLogin"))
    intent.setClass(KeyboardUtils.context!!, MainActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    KeyboardUtils.context!!.startActivity(intent)
}

/**
 * Only the first item of the primary clip is read, and toString drops any styling spans from its
 * text.
 */
fun getPasteText(): String{
    val clipboard =
        KeyboardUtils.service!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val item =
        clipboard.getPrimaryClip()?.getItemAt(0)?.getText()
    // With no clip or no text the result is an empty string.
    return item?.toString() ?: ""
}

/**
 * Text button used for tabs. When selected, it gets a dark gradient background in
 * RoundedCornerShape(rounded) and gradient-filled text. When not selected, it has no background
 * and draws its text in a plain dark colour. Without width, it sizes to its text plus padding. The
 * default rounded of 100 is larger than half of the 28 height, so Compose clamps the corners and
 * both ends are fully round.
 */
@Composable
fun UIButton(
    text: String = "",
    width: Dp? = null,
    padding: PaddingValues = PaddingValues(getSize(15F), getSize(4F)),
    height: Dp = getSize(28F),
    rounded: Dp = getSize(100F),
    fontSize: Dp = getSize(14F),
    selected: Boolean = true,
    onClick: () -> Unit
) {
    val gradient = Brush.linearGradient(
        listOf(Color(0x08, 0x03, 0x03), Color(0x2c, 0x0e, 0x19)),
        tileMode = TileMode.Clamp
    )
    val textGradient = Brush.linearGradient(
        listOf(Color(0xff, 0xff, 0xff), Color(0xff, 0xa2, 0x65)),
        tileMode = TileMode.Clamp
    )

    var modifier = Modifier
        .height(height)

    var textStyle = TextStyle(color = Color(0x22, 0x0c, 0x12))
    if (selected) {
        modifier = modifier
            .background(gradient, RoundedCornerShape(rounded))
            .height(height)
    }

    if (width != null) {
        modifier = modifier.width(width)
    }

    if (selected) {
        textStyle = TextStyle(brush = textGradient)
    }

    TextButton(
        onClick = onClick,
        modifier = modifier,
        contentPadding = padding,
    ){
        // fontSize arrives as Dp and is turned into sp through the density. Density.toSp divides
        // out the font scale, so the text follows the layout scale and ignores the system
        // font-size setting.
        Text(
            fontSize = with(LocalDensity.current) { fontSize.toSp() },
            text = text,
            textAlign = TextAlign.Center,
            style = textStyle,
        )
    }
}

/**
 * Fixed panel of 375 by 289 with a grey fill. It is inset 16 on each side and 25 on top, so the
 * inner column is 375 − 16 − 16 = 343 wide. Children of function are stacked 9 apart.
 */
@Composable
fun Container(function: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .width(getSize(375F))
            .height(getSize(289F))
            .background(Color(0xd1, 0xd3, 0xd9))
            .focusable(false),
    ) {
        Row(
            modifier = Modifier
                .padding(start = getSize(16F), end = getSize(16F), top = getSize(25F), bottom = getSize(0F))
                .focusable(false)
        ) {
            Column(
                modifier = Modifier
                    .width(getSize(343F))
                    .focusable(false),
                verticalArrangement = Arrangement.spacedBy(getSize(9F)),
                horizontalAlignment = Alignment.Start
            ) {
                function()
            }
        }
    }
}


/**
 * On click it runs onClick when one is given, otherwise it commits value, otherwise it commits
 * label. For example, InputButton("a", "b") types b and InputButton("a") types a.
 * newCursorPosition 1 leaves the cursor just after the inserted text. Nothing happens when there
 * is no input connection.
 */
@Composable
fun InputButton(label: String, value: String? = null, onClick: (() -> Unit)? = null) {
    TextButton(
        onClick = {
            if(onClick != null){
                onClick()
            }else if (value != null) {
                KeyboardUtils.service!!.currentInputConnection?.commitText(value, 1)
            } else {
                KeyboardUtils.service!!.currentInputConnection?.commitText(label, 1)
            }
        },
        modifier = Modifier
            .width(getSize(90F))
            .height(getSize(44F))
            .background(Color(0xff, 0xff, 0xff), RoundedCornerShape(getSize(12F)))
            .fillMaxSize(),
        shape = RoundedCornerShape(getSize(12F)),
        contentPadding = PaddingValues(start = 0.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
    ) {
        // The 80-wide label sits inside a 90-wide key and wraps to at most two lines.
        Text(
            text = label,
            color = Color(0x22, 0x0c, 0x12),
            fontSize = with(LocalDensity.current) { getSize(13F).toSp() },
            modifier = Modifier
                .width(getSize(80F))
                .align(Alignment.CenterVertically),
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}

/**
 * Column of three image keys, 54 wide and 9 apart: delete, clear and send. Only index 0, the
 * delete key, gets longPressLoop, so reordering data changes which key repeats.
 */
@Composable
fun EditButtons(onEmpty: (() -> Unit)? = null) {
    Column(
        modifier = Modifier.width(getSize(54F)),
        verticalArrangement = Arrangement.spacedBy(getSize(9F)),
        horizontalAlignment = Alignment.Start
    ) {

        val data = listOf<Pair<Int, () -> Unit>>(
            Pair(R.drawable.keyboard_delete) {
                // With a selection, committing an empty string replaces it. Otherwise one
                // character before the cursor is removed.
                val selected = KeyboardUtils.service!!.currentInputConnection?.getSelectedText(0)
                if (selected != null) {
                    KeyboardUtils.service!!.currentInputConnection?.commitText("", 0)
                } else {
                    KeyboardUtils.service!!.currentInputConnection?.deleteSurroundingText(1, 0)
                }
            },
            Pair(R.drawable.keyboard_empty) {
                // Clearing deletes at most 10000 characters on each side of the cursor, then calls
                // onEmpty when one is given.
                KeyboardUtils.service!!.currentInputConnection.commitText("", 1)
                KeyboardUtils.service!!.currentInputConnection?.deleteSurroundingText(10000, 10000)
                if (onEmpty != null) {
                    onEmpty()
                }
            },
            Pair(R.drawable.keyboard_send) {
                // Enter is pressed and released, as a hardware key would be.
                KeyboardUtils.service!!.currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_ENTER
                    )
                )
                KeyboardUtils.service!!.currentInputConnection?.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_ENTER
                    )
                )
            }
        )

        for ((index, button) in data.withIndex()) {
            EditButton(img = button.first, onClick = button.second, longPressLoop = index == 0)
        }
    }
}

/**
 * Image key: the drawable img is stretched over 54 by 44 and the button has no content of its own.
 * Its interactionSource is shared with TextButton so the press state can be read here.
 */
@Composable
fun EditButton(img: Int, onClick: () -> Unit, longPressLoop: Boolean = false) {
    val interactionSource = remember { MutableInteractionSource() }

    // While held down, the click repeats once the press has lasted more than 20 recompositions
    if (longPressLoop) {
        val isPressed = interactionSource.collectIsPressedAsState()
        val times = remember { mutableIntStateOf(0) }

        // Each composition during a press adds one, and release resets the count to 0, so every
        // new press starts from zero. For example, compositions 1 to 20 of a press only count.
        // From the 21st, each composition calls onClick, in addition to the normal click on
        // release.
        if (isPressed.value) {
            times.intValue++
        } else if (times.intValue > 0) {
            times.intValue = 0
        }

        if (times.intValue > 20) {
            onClick()
        }
    }

    TextButton(
        onClick = onClick,
        modifier = Modifier
            .paint(
                painterResource(img),
                contentScale = ContentScale.FillBounds
            )
            .width(getSize(54F))
            .height(getSize(44F)),
        shape = RoundedCornerShape(getSize(12F)),
        contentPadding = PaddingValues(0.dp),
        interactionSource = interactionSource
    ) {

    }
}

/**
 * Each item is labelled by its "names" string and hands the whole object to onItemClick. There are
 * ceil(size / 3) rows, so 7 items give rows of 3, 3 and 1. An item without "names" makes getString
 * throw JSONException.
 */
@Composable
fun InputButtonsPage(items: Array<JSONObject>, onItemClick: (JSONObject) -> Unit) {
    Column(
        modifier = Modifier
            .focusable(false),
        verticalArrangement = Arrangement.spacedBy(getSize(9F)),
        horizontalAlignment = Alignment.Start
    ) {

        for (i in 0 until ceil(items.size / 3.0).toInt()) {
            // Three 90-wide keys with two gaps of 5.65 take 281.3.
            Row(
                modifier = Modifier
                    .focusable(false),
                horizontalArrangement = Arrangement.spacedBy(getSize(5.65F)),
                verticalAlignment = Alignment.Top,
            ) {
                for (j in 0 until 3) {
                    val index = i * 3 + j
                    if (index < items.size) {
                        val item = items[index]
                        InputButton(item.getString("names"), onClick = {
                            onItemClick(item)
                        })
                    }
                }
            }
        }
    }
}
