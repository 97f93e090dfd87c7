/*
 * Renders the channel lists for the live and favorite sections, each in a TV variant built on
 * TvLazyColumn and a standard variant built on LazyColumn. Each variant reads its channels and
 * scroll state from a section controller held by the NavigationViewModel. Rows are built by
 * calling a factory that returns a lambda, which is then invoked with the list scope and the row
 * index. The live variants share a keying and content-type scheme and a list of FocusRequesters
 * sized to the channel count, while the favorite variants reuse the same key helper without a
 * content type.
 */
package com.velvenor.xplus.ui.navigation.uiComponents.channels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.ExperimentalTvFoundationApi
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.material3.Text
import com.velvenor.xplus.ui.navigation.NavigationViewModel
import com.velvenor.xplus.ui.theme.Primary
import com.velvenor.xplus.ui.uiDto.ChannelUiDto

@OptIn(ExperimentalTvFoundationApi::class)
@Composable
fun ChannelsTvListLive(
    viewModel: NavigationViewModel
) {
    val focusManager = LocalFocusManager.current
    val liveSectionController = viewModel.liveSectionController
    val drawerController = viewModel.drawerController
    val channels = liveSectionController.channels
    // The requesters are recreated only when the channel count changes, so there is one per index;
    // replacing the list with another of the same size keeps the existing requesters.
    val focusRequesters = remember(channels.value.size) {
        List(channels.value.size) { FocusRequester() }
    }
    TvLazyColumn(
        modifier = Modifier.padding(horizontal = 4.dp),
        state = liveSectionController.channelsTvColumnState
    ) {
        // The header factory's lambda is invoked with this, the list scope, so the header stays
        // pinned above the scrolling channel rows.
        stickyHeader {
            ChannelsTvListLiveStickyHeader(
                liveSectionController,
                channels
            )(this)
        }
        // Keys and content type come from shared helpers, so this TV list and the standard live
        // list key their rows the same way.
        items(
            channels.value.size,
            key = ChannelsListLiveKey(channels),
            contentType = ChannelsListLiveContentType
        ) { index ->
            ChannelsListLiveItem(
                channels,
                liveSectionController,
                focusRequesters,
                drawerController,
                viewModel,
                focusManager
            )(this, index)
        }
    }

}

@Composable
fun ChannelsListLive(
    viewModel: NavigationViewModel
) {
    val liveSectionController = viewModel.liveSectionController
    val drawerController = viewModel.drawerController
    val channels = liveSectionController.channels
    val focusRequesters = remember(channels.value.size) {
        List(channels.value.size) { FocusRequester() }
    }
    // Unlike the TV list, the header here is a plain Column child placed above the lazy list, so
    // it does not scroll with the rows.
    Column(
        modifier = Modifier.padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        val categoryId = liveSectionController.selectedCategoryId
        // first throws when no category matches the selected id, for example when the categories
        // are not loaded yet, so the header falls back to "N/A"; catching Throwable also absorbs
        // any other failure in this lookup.
        val categoryName = try {
            liveSectionController.categories.value.first { it.id == categoryId.value }.name
        } catch (e: Throwable) {
            "N/A"
        }
        //header
        ChannelsMenuHeader(categoryName, channels)
        val focusManager = LocalFocusManager.current
        LazyColumn(
            state = liveSectionController.channelsColumnState
        ) {
            items(
                channels.value.size,
                key = ChannelsListLiveKey(channels),
                contentType = ChannelsListLiveContentType
            ) { index ->
                ChannelsListLiveItem(
                    channels,
                    liveSectionController,
                    focusRequesters,
                    drawerController,
                    viewModel,
                    focusManager
                )(this, index)
            }
        }
    }

}

/**
 * The fixed 250dp width with SpaceBetween pushes the half-transparent category name to the left
 * edge and the channel count, drawn in the theme's Primary color, to the right.
 */
@Composable
internal fun ChannelsMenuHeader(
    categoryName: String,
    channels: MutableState<List<ChannelUiDto>>
) {
    Row(
        Modifier
            .width(250.dp)
            .clip(RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp), Arrangement.SpaceBetween,
        Alignment.Top
    ) {
        Text(categoryName, color = Color.White.copy(alpha = .5f))
        Text(channels.value.size.toString(), color = Primary)
    }
}

@OptIn(ExperimentalTvFoundationApi::class)
@Composable
fun ChannelsTvListFavorite(
    viewModel: NavigationViewModel
) {
    val favoriteSectionController = viewModel.favoriteSectionController
    val drawerController = viewModel.drawerController
    TvLazyColumn(
        modifier = Modifier.padding(horizontal = 4.dp),
        state = favoriteSectionController.channelsTvColumnState
    ) {
        // Favorite rows receive no focus requesters and no focus manager, unlike live rows, and
        // the channels are read inside the list builder rather than remembered.
        val channels = favoriteSectionController.channels
        items(
            channels.value.size,
            key = ChannelsListLiveKey(channels)
        ) { index ->
            ChannelsTvListFavoriteItem(
                channels,
                favoriteSectionController,
                viewModel,
                drawerController
            )(this, index)
        }
    }
}

@Composable
fun ChannelsListFavorite(
    viewModel: NavigationViewModel
) {
    val favoriteSectionController = viewModel.favoriteSectionController
    val drawerController = viewModel.drawerController
    // This mirrors the TV favorite list but uses the controller's channelsColumnState, so each
    // variant keeps its own scroll position.
    LazyColumn(
        modifier = Modifier.padding(horizontal = 4.dp),
        state = favoriteSectionController.channelsColumnState
    ) {
        val channels = favoriteSectionController.channels
        items(
            channels.value.size,
            key = ChannelsListLiveKey(channels)
        ) { index ->
            ChannelsListFavoriteItem(
                channels,
                favoriteSectionController,
                viewModel,
                drawerController
            )(this, index)
        }
    }

}
