// Stand-in for androidx.tv.foundation (tv-foundation is not served by the registry): the opt-in
// marker the app names in @OptIn.
package androidx.tv.foundation

@RequiresOptIn("This tv-foundation API is experimental and likely to change or be removed in the future.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvFoundationApi
