// Stand-in for androidx.tv.foundation.lazy.list (tv-foundation is not served by the registry):
// TvLazyColumn and its scope/state, handed on to the served androidx.compose.foundation LazyColumn.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.tv.foundation.ExperimentalTvFoundationApi

/** State of a [TvLazyColumn]: TvLazyListState(firstVisibleItemIndex = ..), scrollToItem, firstVisibleItemIndex. */
typealias TvLazyListState = LazyListState

/** Receiver of an item's content. */
typealias TvLazyListItemScope = LazyItemScope

/** Receiver of [TvLazyColumn]'s content: item, items(count, key, contentType) and stickyHeader. */
class TvLazyListScope internal constructor(private val scope: LazyListScope) {
    fun item(
        key: Any? = null,
        contentType: Any? = null,
        content: @Composable TvLazyListItemScope.() -> Unit,
    ) = scope.item(key, contentType, content)

    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: @Composable TvLazyListItemScope.(index: Int) -> Unit,
    ) = scope.items(count, key, contentType, itemContent)

    @ExperimentalTvFoundationApi
    @OptIn(ExperimentalFoundationApi::class)
    fun stickyHeader(
        key: Any? = null,
        contentType: Any? = null,
        content: @Composable TvLazyListItemScope.() -> Unit,
    ) = scope.stickyHeader(key, contentType, content)
}

@Composable
fun TvLazyColumn(
    modifier: Modifier = Modifier,
    state: TvLazyListState = rememberLazyListState(),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: TvLazyListScope.() -> Unit,
) {
    // Unlike tv-foundation's TvLazyColumn, which also takes contentPadding, reverseLayout,
    // horizontalAlignment and pivotOffsets and scrolls to keep the focused item at a pivot, this
    // hands on only modifier, state and arrangement, so it scrolls as a plain LazyColumn.
    LazyColumn(
        modifier = modifier,
        state = state,
        verticalArrangement = verticalArrangement,
    ) {
        TvLazyListScope(this).content()
    }
}
