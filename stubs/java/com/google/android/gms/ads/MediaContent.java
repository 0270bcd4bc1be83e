// Stand-in for Google Mobile Ads' MediaContent (see StandIn): a native ad's media, which the stand-in's
// ads carry none of.
package com.google.android.gms.ads;

public final class MediaContent {
}
