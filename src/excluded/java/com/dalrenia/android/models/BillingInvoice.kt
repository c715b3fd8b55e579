/*
 * Holds one billing invoice decoded with kotlinx.serialization; the snake_case property names
 * serve directly as the serialized field names.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Every property but id defaults to null, so absent keys decode as null, while a missing id makes
 * decoding throw.
 */
@Serializable
data class BillingInvoice(
    val id: String,
    val source: String? = null,
    val invoice_number: String? = null,
    val status: String? = null,
    val amount_paid: Double? = null,
    val amount_due: Double? = null,
    val currency: String? = null,
    val hosted_invoice_url: String? = null,
    val invoice_pdf: String? = null,
    val created: Long? = null,
    val period_start: Long? = null,
    val period_end: Long? = null,
    val due_date: String? = null,
)
