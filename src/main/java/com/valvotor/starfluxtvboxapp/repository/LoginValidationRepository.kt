/*
 * Holds the database helper and the remote API; fetchDNSFromSBPPanel extends it through authRepo.
 */
package com.valvotor.starfluxtvboxapp.repository

import com.valvotor.starfluxtvboxapp.interfaces.AuthRepositoryInterface

class LoginValidationRepository(val repo: MyCustomRepositoryClass, val authRepo: AuthRepositoryInterface)
