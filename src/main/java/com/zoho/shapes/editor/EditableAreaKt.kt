/*
 * Reports whether a shape's embedded object has a URL whose main domain is either YOUTUBE_COM or
 * YOUTU_BE.
 */
@file:JvmName("EditableAreaKt")

package com.zoho.shapes.editor

import com.zoho.common.URLProtos
import com.zoho.shapes.ShapeProtos

fun isYoutubeEmbedObject(shape: ShapeProtos.Shape): Boolean {
    // Each has-check comes before the field it guards is read, so a shape missing any level of the
    // chain returns false.
    return shape.nvOProps.nvProps.hasEmbed() &&
            shape.nvOProps.nvProps.embed.hasEmbedObject() &&
            shape.nvOProps.nvProps.embed.embedObject.hasUrl() &&
            shape.nvOProps.nvProps.embed.embedObject.url.hasDomain() &&
            shape.nvOProps.nvProps.embed.embedObject.url.domain.hasMain() && (shape.nvOProps.nvProps.embed.embedObject.url.domain.main == URLProtos.URL.DomainName.AllowedDomains.YOUTUBE_COM || shape.nvOProps.nvProps.embed.embedObject.url.domain.main == URLProtos.URL.DomainName.AllowedDomains.YOUTU_BE)
}
