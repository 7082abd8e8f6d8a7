package app.media

/** File extensions of the media the conversation previews: pictures (primary) and videos (secondary). */
object MediaTypes {
    @JvmField
    val primaryTypes: List<String> = listOf("jpg", "jpeg", "png", "gif", "webp", "bmp")

    @JvmField
    val secondaryTypes: List<String> = listOf("mp4", "3gp", "webm", "mkv", "mov")
}
