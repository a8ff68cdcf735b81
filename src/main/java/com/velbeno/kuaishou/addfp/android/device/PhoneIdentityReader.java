/*
 * Reads the phone's device ID and SIM card serial number as strings by sending raw binder
 * transactions to the "iphonesubinfo" service through a ServiceContextHolder. Both public getters
 * go through one helper, which builds the request parcel, sends it and reads back a single string.
 * The helper returns an empty string whenever the API level, a missing interface descriptor or a
 * SecurityException stops it.
 */
package com.velbeno.kuaishou.addfp.android.device;

import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

public final class PhoneIdentityReader {
    private ServiceContextHolder provider;
    private final String serviceName;

    public PhoneIdentityReader(ServiceContextHolder provider) {
        this.provider = provider;
        this.serviceName = "iphonesubinfo";
    }

    private String invokeTransaction(String transactionName, String service) {
        // On API level 29 and later no transaction is attempted, so both getters return "" there.
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String descriptor = ServiceContextHolder.access$8700(this.provider, service);
        // Both parcels come from the pool, so every early return recycles them before leaving.
        if (TextUtils.isEmpty(descriptor)) {
            reply.recycle();
            data.recycle();
            return "";
        }
        data.writeInterfaceToken(descriptor);
        // From API 23 the request also carries the calling package name. Parcel fields are read
        // back in the order they were written, so it must follow the interface token.
        if (Build.VERSION.SDK_INT >= 23) {
            data.writeString(ServiceContextHolder.context.getPackageName());
        }
        Object transactResult = this.provider.transact(service, transactionName, data, reply);
        String result = "";
        // A null result from transact leaves the result empty. Otherwise the reply's exception
        // header has to be read before the string payload.
        if (transactResult != null) {
            try {
                reply.readException();
            } catch (SecurityException e) {
                reply.recycle();
                data.recycle();
                return result;
            }
            result = reply.readString();
        }
        reply.recycle();
        data.recycle();
        return result;
    }

    public final String getDeviceId() {
        return invokeTransaction("TRANSACTION_getDeviceId", this.serviceName);
    }

    public final String getIccSerialNumber() {
        return invokeTransaction("TRANSACTION_getIccSerialNumber", this.serviceName);
    }
}
