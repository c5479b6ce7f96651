/*
 * Models a tile's playback state as read from JSON by Gson, mapping each wire key onto a property;
 * several keys are renamed, such as sinkNodeIDs to sinkNodeIds and enabledPlaybackActions to
 * enabledPlaybackOptions. Every property is nullable, so a key absent from the payload leaves null
 * rather than failing. equals, hashCode and toString each cover the same eighteen properties and
 * all leave out audioFormat, so two tiles differing only in format compare equal and share a hash.
 */
package com.priririx.liberty.models

import com.google.gson.annotations.SerializedName

/**
 * audioFormat is an untyped map whose values Gson fills in; it is carried but not read by any
 * method below.
 */
class AudioTile(@SerializedName("album")
                 val album: String?,
                @SerializedName("composer")
                 val composer: String?,
                @SerializedName("artist")
                 val artist: String?,
                @SerializedName("duration")
                 val duration: Double?,
                @SerializedName("elapsedTime")
                 val elapsedTime: Double?,
                @SerializedName("repeat")
                 val repeat: Boolean?,
                @SerializedName("serviceID")
                 val serviceID: String?,
                @SerializedName("serviceName")
                 val serviceName: String?,
                @SerializedName("shuffle")
                 val shuffle: Boolean?,
                @SerializedName("sinkNodeIDs")
                 val sinkNodeIds: ArrayList<String>?,
                @SerializedName("title")
                 val title: String?,
                @SerializedName("tileID")
                 val tileId: String?,
                @SerializedName("state")
                 val state: Int?,
                @SerializedName("albumURI")
                 val albumURI: String?,
                @SerializedName("artistURI")
                 val artistURI: String?,
                @SerializedName("originalTrackURI")
                 val originalTrackURI: String?,
                @SerializedName("enabledPlaybackActions")
                 val enabledPlaybackOptions: List<String>?,
                @SerializedName("trackURI")
                 val trackURI: String?,
                @SerializedName("audio_format")
                 val audioFormat: Map<String, Any>?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Comparing runtime classes rejects null (other?.javaClass is null) and any other type
        // before the cast below can throw.
        if (javaClass != other?.javaClass) return false

        other as AudioTile

        if (album != other.album) return false
        if (composer != other.composer) return false
        if (artist != other.artist) return false
        if (duration != other.duration) return false
        if (elapsedTime != other.elapsedTime) return false
        if (repeat != other.repeat) return false
        if (serviceID != other.serviceID) return false
        if (serviceName != other.serviceName) return false
        if (shuffle != other.shuffle) return false
        // List comparison goes element by element in order, so the same sink nodes listed in
        // another order make the tiles unequal.
        if (sinkNodeIds != other.sinkNodeIds) return false
        if (title != other.title) return false
        if (tileId != other.tileId) return false
        if (state != other.state) return false
        if (albumURI != other.albumURI) return false
        if (artistURI != other.artistURI) return false
        if (originalTrackURI != other.originalTrackURI) return false
        if (enabledPlaybackOptions != other.enabledPlaybackOptions) return false
        if (trackURI != other.trackURI) return false

        return true
    }

    // Folds each property in with multiplier 31, a null adding 0; an all-null tile hashes to 0,
    // and with only album = "a" (hash 97) the rest multiply 97 by 31 seventeen times. Uses exactly
    // the fields equals uses, so equal tiles always hash alike.
    override fun hashCode(): Int {
        var result = album?.hashCode() ?: 0
        result = 31 * result + (composer?.hashCode() ?: 0)
        result = 31 * result + (artist?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (elapsedTime?.hashCode() ?: 0)
        result = 31 * result + (repeat?.hashCode() ?: 0)
        result = 31 * result + (serviceID?.hashCode() ?: 0)
        result = 31 * result + (serviceName?.hashCode() ?: 0)
        result = 31 * result + (shuffle?.hashCode() ?: 0)
        result = 31 * result + (sinkNodeIds?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (tileId?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (albumURI?.hashCode() ?: 0)
        result = 31 * result + (artistURI?.hashCode() ?: 0)
        result = 31 * result + (originalTrackURI?.hashCode() ?: 0)
        result = 31 * result + (enabledPlaybackOptions?.hashCode() ?: 0)
        result = 31 * result + (trackURI?.hashCode() ?: 0)
        return result
    }

    // Prints the same eighteen properties equals compares, so audioFormat never appears in logs.
    override fun toString(): String {
        return "AudioTile(album=$album, composer=$composer, artist=$artist, duration=$duration, elapsedTime=$elapsedTime, repeat=$repeat, serviceID=$serviceID, serviceName=$serviceName, shuffle=$shuffle, sinkNodeIds=$sinkNodeIds, title=$title, tileId=$tileId, state=$state, albumURI=$albumURI, artistURI=$artistURI, originalTrackURI=$originalTrackURI, enabledPlaybackOptions=$enabledPlaybackOptions, trackURI=$trackURI)"
    }
}
