/*
 * Wraps an AuthRepositoryInterface instance and exposes it as authRepo.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.interfaces.AuthRepositoryInterface

class ImportDataRepository(val authRepo: AuthRepositoryInterface)
