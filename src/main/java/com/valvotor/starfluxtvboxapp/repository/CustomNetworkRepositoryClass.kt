/*
 * Declares a class with no fields, methods, constructors or behavior.
 */
package com.valvotor.starfluxtvboxapp.repository

class CustomNetworkRepositoryClass {

}
