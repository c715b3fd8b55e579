/*
 * Renders ChatScreens.PreviewDialog with the url and mime of the attachment at index o1. Its
 * b0.p_2 click callback over pageSelection is created once, when composer.P() returns c1.m_2.a.
 */
package app.ui2

import app.models.MessageAttachment

class PagerPageContent(
    val attachments: List<MessageAttachment>,
    val pageSelection: c1.c1_2<*>,
) : sb.g_2 {
    override fun h(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any {
        val page = o1 as Int
        val composer = o2 as c1.j0_2
        val list = attachments
        val url = list[page].url
        val mime = list[page].mime
        var onClick = composer.P()
        if (onClick === c1.m_2.a) {
            onClick = b0.p_2(pageSelection, 24)
            composer.l0(onClick)
        }
        ChatScreens.PreviewDialog(url, mime, onClick as sb.a_2, composer, 384)
        return fb.z_2.a
    }
}
