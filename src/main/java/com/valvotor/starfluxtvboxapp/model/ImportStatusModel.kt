/*
 * Type and status pair, stored as one import_status row.
 */
package com.valvotor.starfluxtvboxapp.model

class ImportStatusModel(var type: String? = null, var status: String? = null)
