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
    public final com.meltato.purchase.network.PurchaseGateway createGateway(String baseUrl) {
        // The service's base URL comes from the app's server setting; default timeouts.
        return new HttpPurchaseGateway(baseUrl, 10_000, 10_000);
    }
}
