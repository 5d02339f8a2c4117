package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import promo.PromoServer;

/** Runs the promo server stand-in around a test class. */
public abstract class WithPromoServer {
    static PromoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PromoServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
