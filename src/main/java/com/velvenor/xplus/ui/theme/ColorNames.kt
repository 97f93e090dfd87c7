package com.velvenor.xplus.ui.theme

// The screens import these colours by lower-case names. They stand in their own file: in
// Color.kt their getters would clash with those of the capitalised names on the JVM.
val primary = Primary
val black = Black
val charcoalGray = CharcoalGray
val nobelGray = NobelGray
val darkSlateGray = DarkSlateGray
val listSelectionColor = ListSelectionColor
val neroBlack = NeroBlack
val selectionColor = SelectionColor
