/*
 * Wraps a decoded invoice list; a missing invoices key yields an empty list.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class InvoicesResponse(
    val invoices: List<BillingInvoice> = emptyList(),
)
