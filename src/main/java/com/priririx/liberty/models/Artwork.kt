/*
 * Holds one tile's artwork, either as inline data or a URI, plus its MIME type.
 */
package com.priririx.liberty.models

class Artwork(val tileId:String, val artworkData:String? = null, val artworkMimeType:String, val artworkURI:String?) {
    override fun toString() = "Artwork(tileId='$tileId', artworkData=$artworkData, artworkMimeType='$artworkMimeType', artworkURI=$artworkURI)"
}
