/*
 * Declares one asynchronous purchase call that delivers its result through a continuation.
 */
package com.meltato.purchase.network;

import kotlin.coroutines.Continuation;

public interface PurchaseGateway {
    public Object purchase(PurchaseRequest request, Continuation<? super PurchaseResult> continuation);
}
