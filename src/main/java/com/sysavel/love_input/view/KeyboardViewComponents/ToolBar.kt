package com.sysavel.love_input.view.KeyboardViewComponents

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.sysavel.love_input.R

/**
 * Sized by getSize(22f), the same value as the right icon. Change both together to keep the
 * toolbar symmetric.
 */
val leftToolArea: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.keyboard_switcher),
        contentDescription = stringResource(id = R.string.keyboard_setting),
        modifier = Modifier.size(size = getSize(22f))
    )
}
/**
 * Uses the same 22 sizing as leftToolArea so both toolbar icons match.
 */
val rightToolArea: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.keyboard_setting),
        contentDescription = stringResource(id = R.string.keyboard_setting),
        modifier = Modifier.size(size = getSize(22F))
    )
}
