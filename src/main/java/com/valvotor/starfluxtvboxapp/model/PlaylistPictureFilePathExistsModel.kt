/*
 * Pairs a File with a flag saying whether it exists.
 */
package com.valvotor.starfluxtvboxapp.model

import java.io.File

class PlaylistPictureFilePathExistsModel(val exists: Boolean, val file: File)
