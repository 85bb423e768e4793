package com.elbedex.module_base.third.listener.umeng

/**
 * Content handed to BottomShareDialog. Which fields count depends on shareContentType.
 * The strings are nullable because Java passes raw JavaScript arguments to their setters.
 */
class ShareContentVo {
    var shareContentType: ShareContentType = ShareContentType.WORD
    var title: String? = ""
    var des: String? = ""
    var h5Url: String? = ""

    /** Drawable/mipmap id of the icon (H5 thumb); 0 when unset. */
    var iconSource: Int = 0
    var iconUrl: String? = ""

    /** Drawable id of the shared image; 0 when unset. */
    var imageSource: Int = 0
    /** URL of the shared image; used instead of imageSource when set. */
    var image: String? = ""
}
