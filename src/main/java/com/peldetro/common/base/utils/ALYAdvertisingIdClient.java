/*
 * Fetches the advertising ID and the limit-ad-tracking flag from Google Play services over a raw
 * Binder connection, on a background thread. getAdvertisingIdInfo binds with an explicit intent.
 * AdvertisingConnection hands the IBinder from the binding callback to the waiting caller through
 * a one-slot blocking queue. AdvertisingInterface sends two hand-built transactions over that
 * binder. The results go into an immutable AdInfo, and the service is unbound both on success and
 * when a transaction throws.
 */
package com.peldetro.common.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the advertising ID by binding directly to the Google Play services advertising ID service.
 */
public class ALYAdvertisingIdClient {
    /**
     * Interface descriptor written as the token at the start of each request parcel, which the
     * remote side checks before running the transaction; isLimitAdTrackingEnabled repeats the same
     * literal instead of reading this field.
     */
    private static String SERVICE_INTERFACE_NAME = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private static final class AdvertisingConnection implements ServiceConnection {
        boolean connected = false;

        /**
         * Capacity one: the binder from onServiceConnected waits here until getBinder takes it,
         * handing it from the callback thread to the blocked worker thread.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder getBinder() throws InterruptedException {
            // A second call throws IllegalStateException, since the queue receives one binder per
            // connection and a second take would block.
            if (this.connected)
                throw new IllegalStateException();
            this.connected = true;
            // Blocks until onServiceConnected supplies the binder, with no timeout; an interrupt
            // surfaces as InterruptedException.
            return (IBinder) this.binderQueue.take();
        }
    }

    /**
     * Minimal client-side proxy that calls the remote service through manual Parcel transactions
     * rather than a generated stub.
     */
    private static final class AdvertisingInterface implements IInterface {
        private IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            this.binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        /**
         * Transaction code 1 returns the ID string. readException rethrows any exception the
         * service wrote before the payload, so the string is read only on success, and both
         * parcels are recycled in finally even when transact or readException throws.
         */
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken(SERVICE_INTERFACE_NAME);
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        /**
         * Transaction code 2 sends limitTrackingDefault as an int (true becomes 1) and reads back
         * an int, where any nonzero value means tracking is limited.
         */
        public boolean isLimitAdTrackingEnabled(boolean limitTrackingDefault) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(limitTrackingDefault ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

    /**
     * It is potentially long running, that's why this method must not be called from the UI thread.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // ServiceConnection callbacks arrive on the main thread, so blocking it in getBinder would
        // keep onServiceConnected from ever running; this check throws first instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            // Looks up the Play Store package and discards the result; a missing package is
            // swallowed, so this lookup never stops the bind attempt.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            // Ignore exception
        }

        AdvertisingConnection conn = new AdvertisingConnection();
        // The action plus the explicit package set below restrict the intent to the Play services
        // implementation.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        String advertisingId;
        boolean limitAdTrackingEnabled;
        try {
            if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                try {
                    AdvertisingInterface adInterface = new AdvertisingInterface(conn.getBinder());
                    advertisingId = adInterface.getId();
                    limitAdTrackingEnabled = adInterface.isLimitAdTrackingEnabled(true);
                } catch (Throwable e) {
                    // Any failure here, including InterruptedException from getBinder, unbinds and
                    // throws an IOException; the outer catch swallows that and execution reaches
                    // the final throw, so callers see the same message either way.
                    context.unbindService(conn);
                    throw new IOException("Google Play connection failed");
                }
                // Unbinding before building AdInfo works because both values were already read out
                // of the reply parcels.
                context.unbindService(conn);
                return new AdInfo(advertisingId, limitAdTrackingEnabled);
            }
        } catch (Throwable e) {
            // Ignore exception
        }

        // Reached when bindService returns false or any step above throws, so every bind or
        // transaction failure ends in this one IOException.
        throw new IOException("Google Play connection failed");
    }

    /**
     * Immutable holder of one result; the ID may be null if the service replied with a null
     * string.
     */
    public static final class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTracking;

        AdInfo(String advertisingId, boolean isLimitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = isLimitAdTrackingEnabled;
        }

        public String getId() {
            return this.advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTracking;
        }
    }
}
