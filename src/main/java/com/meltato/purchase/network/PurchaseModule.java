package com.meltato.purchase.network;

public final class PurchaseModule {
    public static final PurchaseModule INSTANCE = new PurchaseModule();

    private PurchaseModule() {
        super();
    }

    /**
     * Each call builds a new gateway. Nothing is cached, so callers that need to share one
     * instance must keep it.
     */
    public final com.meltato.purchase.network.PurchaseGateway createGateway() {
        // Default-argument constructor: mask 7 leaves all three parameters at their defaults
        return new HttpPurchaseGateway(null, 0, 0, 7, null);
    }
}
