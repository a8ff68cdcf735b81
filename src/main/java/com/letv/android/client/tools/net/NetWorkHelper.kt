/*
 * Watches connectivity and publishes a numeric network state on the LiveEventBus key
 * "msg_network_status". initMonitor registers one listener, chosen by API level: a default-network
 * callback on N and above, a callback for a plain NetworkRequest on Lollipop to M, or a broadcast
 * receiver before that. Every listener event ignores the network it was given, re-reads the active
 * network through getNetworkState(), and hands the result to postNetworkState, which maps it to 1
 * for Wi-Fi, 2 for cellular and 0 for none. hasNetworkCapability is a separate synchronous check
 * for usable internet and posts nothing.
 */
package com.letv.android.client.tools.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import com.jeremyliao.liveeventbus.LiveEventBus
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication

/**
 * Description:网络状态帮助类
 */
object NetWorkHelper {
    /**
     * Legacy connectivity broadcast action, used both to build the receiver's filter and to check
     * the action in onReceive.
     */
    private const val ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"


    /**
     * android 5.0以后注册网络监听方式
     */
    class NetworkCallback : ConnectivityManager.NetworkCallback() {
        /**
         * The network argument is not used. The state comes from whichever network is active when
         * the callback runs.
         */
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            postNetworkState(getNetworkState())
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Re-reads the active network, so another network that is still connected is reported.
            postNetworkState(getNetworkState())
        }
    }

    /**
     * 5.0以前广播方式创建网络监听
     */
    class NetworkBroadcastReceiver : BroadcastReceiver() {
        /**
         * A null intent or action is ignored, and so is any other action.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            action?.let {
                if (action == ANDROID_NET_CHANGE_ACTION) {
                    postNetworkState(getNetworkState())
                }
            }
        }
    }

    /**
     * Single instances that live as long as the object. initMonitor registers these same
     * instances.
     */
    private val mNetworkBroadcastReceiver: NetworkBroadcastReceiver = NetworkBroadcastReceiver()

    private val mNetworkCallback: NetworkCallback = NetworkCallback()

    /**
     * 初始化网络监听
     */
    @JvmStatic
    fun initMonitor() {
        // The safe cast gives null if the service is missing. The two callback branches then do
        // nothing, but the pre-Lollipop branch still registers the receiver.
        val manager =
            BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Only changes to the system default network trigger this callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager?.registerDefaultNetworkCallback(mNetworkCallback)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A request built without added criteria, so events can arrive for networks other than
            // the default one. The handlers re-read the active network, so the posted value still
            // describes the default.
            val builder = NetworkRequest.Builder()
            manager?.registerNetworkCallback(builder.build(), mNetworkCallback)
        } else {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ANDROID_NET_CHANGE_ACTION)
            // Registered on the application instance rather than on an activity.
            BaseApplication.getInstance().registerReceiver(mNetworkBroadcastReceiver, intentFilter)
        }
    }


    /**
     * The when covers every enum constant, so the initial 0 is always overwritten. For example,
     * CELLULAR posts 2.
     */
    private fun postNetworkState(networkState: NetworkState) {
        var type = 0
        when (networkState) {
            NetworkState.WIFI -> type = 1
            NetworkState.CELLULAR -> type = 2
            NetworkState.NONE -> type = 0
        }
        LogUtil.d("netmonitor", "发送网络状态消息:${type}")
        // Subscribers must observe this exact key with Int as the type.
        LiveEventBus.get<Int>("msg_network_status").post(type)
    }

    /**
     * 判断是否有网络
     * 移动和wifi都可以使用
     */
    fun hasNetworkCapability(context: Context): Boolean {
        // On M and above, the active network must have both VALIDATED and INTERNET, so a network
        // that fails validation returns false. Below M, only isAvailable and isConnected are
        // checked. Any exception gives false.
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = manager?.activeNetwork ?: return false
                val actNw = manager.getNetworkCapabilities(network)
                    ?: return false
                return actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                val info = manager?.activeNetworkInfo ?: return false
                return info.isAvailable && info.isConnected
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 获得网络类型
     *
     * @return 网络类型
     */
    fun getNetworkState(): NetworkState {

        // Wi-Fi is tested before cellular, so a network carrying both transports reports WIFI.
        // Ethernet or any other transport reports NONE even when connected.
        try {
            val manager =
                BaseApplication.getInstance()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = manager?.activeNetwork ?: return NetworkState.NONE
                val networkCapabilities = manager?.getNetworkCapabilities(network)
                    ?: return NetworkState.NONE
                return if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    NetworkState.WIFI
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    NetworkState.CELLULAR
                } else {
                    NetworkState.NONE
                }
            } else {
                // A null manager or no active network info makes type null, which falls to NONE.
                val type = manager?.activeNetworkInfo?.type
                return when (type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        NetworkState.WIFI
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        NetworkState.CELLULAR
                    }
                    else -> {
                        NetworkState.NONE
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when an exception was caught.
        return NetworkState.NONE
    }

    /**
     * 获得网络类型
     *
     * @return 网络类型
     */
    internal fun getNetworkState(context: Context?, network: Network?): NetworkState {
        // On M and above, this reads the given network's capabilities rather than the active
        // network's. Below M, the network argument is ignored and the active network is used. A
        // null context gives NONE.
        try {
            val manager =
                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = manager?.getNetworkCapabilities(network)
                    ?: return NetworkState.NONE
                return if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    NetworkState.WIFI
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    NetworkState.CELLULAR
                } else {
                    NetworkState.NONE
                }
            } else {
                val type = manager?.activeNetworkInfo?.type
                return when (type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        NetworkState.WIFI
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        NetworkState.CELLULAR
                    }
                    else -> {
                        NetworkState.NONE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return NetworkState.NONE
    }
}
