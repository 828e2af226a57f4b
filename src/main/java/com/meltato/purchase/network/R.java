package com.meltato.purchase.network;

public final class R {
    
    private R() {
        super();
    }
}
