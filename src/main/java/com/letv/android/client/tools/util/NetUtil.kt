/*
 * Gathers network details for diagnostics: the current IP by connection type, the Wi-Fi gateway,
 * DNS servers, timed hostname lookups, and the output of arbitrary commands. Several getters
 * simply delegate to NetworkUtils. The rest catch exceptions and return an empty string, an empty
 * list or a null map entry instead of throwing. getLocalDNS and testCommand follow the same
 * pattern: run a process, read its stdout as UTF-8, skip empty lines, trim the others and join
 * them with no separator, then wait for the process and destroy it.
 */
package com.letv.android.client.tools.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import com.letv.core.BaseApplication
import com.letv.core.utils.NetworkUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import kotlin.text.Charsets

object NetUtil {

    private val TAG = LogUtil.createTag(NetUtil::class.java)

    @JvmStatic
    val IP: String
        get() = if (isWifi) wifiIP else mobileIP

    @JvmStatic
    val wifiIP: String
        get() = NetworkUtils.getWifiIp()

    @JvmStatic
    val gateWay: String
        get() {
            try {
                val wifiManager = BaseApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                val gateway = wifiManager?.dhcpInfo?.gateway
                if (gateway != null) {
                    // the gateway address is stored with its first octet in the lowest byte
                    return String.format("%d.%d.%d.%d", gateway and 0xff, gateway shr 8 and 0xff, gateway shr 16 and 0xff, gateway shr 24 and 0xff)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached when the Wi-Fi service or its DHCP info is missing, or an exception was
            // caught.
            return ""
        }

    @JvmStatic
    val mobileIP: String
        get() = NetworkUtils.getMobileIp()

    @JvmStatic
    val isWifi: Boolean
        get() = NetworkUtils.isWifi()

    @JvmStatic
    val isNetworkAvailable: Boolean
        get() = NetworkUtils.isNetworkAvailable()

    @JvmStatic
    fun getLocalDNS(dnsName: String): String {
        val sb = StringBuilder()
        // dnsName becomes the property suffix, so "dns1" produces the command "getprop net.dns1".
        val command = "getprop net.$dnsName"
        LogUtil.d(TAG, "command:$command")
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec(command)
            // Multiple output lines run together with no separator in the result.
            BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8)).use { bufferedReader ->
                var line: String? = bufferedReader.readLine()
                while (line != null) {
                    if (line.length > 0) {
                        sb.append(line.trim())
                    }
                    line = bufferedReader.readLine()
                }
            }
            // waitFor is called only after stdout has been read to the end, so the child cannot
            // stall on a full output pipe first.
            process.waitFor()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, e, "getLocalDNS() failed@1...")
        } finally {
            try {
                // process is still null if exec itself threw. destroy also runs after a normal
                // exit.
                process?.destroy()
            } catch (ex: Exception) {
                LogUtil.e(TAG, ex, "getLocalDNS() failed@2...")
                ex.printStackTrace()
            }
        }
        return sb.toString()
    }

    @JvmStatic
    val localDNS: List<String>
        get() {
            var addressList: MutableList<String> = ArrayList()
            // Below API 23 no lookup is made and the list stays empty, since activeNetwork needs
            // that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    val manager = BaseApplication.getInstance().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    val activeNetwork = manager?.activeNetwork
                    if (activeNetwork != null) {
                        val linkProperties = manager.getLinkProperties(activeNetwork)
                        linkProperties?.dnsServers?.forEach { addr -> addressList.add(addr.hostAddress) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return addressList
        }

    @JvmStatic
    fun getDomainIP(domain: String): Map<String?, Any?> {
        val startTime = System.currentTimeMillis()
        val map = HashMap<String?, Any?>()
        try {
            val remoteInet: Array<InetAddress> = InetAddress.getAllByName(domain)
            var useTime: String? = null
            if (remoteInet != null && remoteInet.size > 0) {
                val tempEnd = System.currentTimeMillis()
                useTime = (tempEnd - startTime).toString()
            }
            map.put("remoteInet", remoteInet)
            map.put("useTime", useTime)
        } catch (e: Exception) {
            val tempEnd = System.currentTimeMillis()
            val useTime = (tempEnd - startTime).toString()
            e.printStackTrace()
            map.put("remoteInet", null)
            map.put("useTime", useTime)
        }

        return map
    }


    @JvmStatic
    fun getHostIP(host_name: String): String {
        try {
            var temp_name = ""
            if (host_name.startsWith("http://"))
                temp_name = host_name.substringAfter("http://")
            else if (host_name.startsWith("https://"))
                temp_name = host_name.substringAfter("https://")
            else
                temp_name = host_name
             temp_name = temp_name.substringBefore("/")
            // InetAddress.toString gives the form "hostname/literal-IP", not the bare address.
            return InetAddress.getByName(temp_name).toString()
        } catch (e: Exception) {
            // With no message parts, only the stack trace is logged, and only in debug builds.
            LogUtil.e(TAG, e)
            return ""
        }

    }

    @JvmStatic
    fun testCommand(command: String): String {
        val result = StringBuilder()
        LogUtil.d(TAG, "command:$command")
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec(command)
            BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8)).use { bufferedReader ->
                var line: String? = bufferedReader.readLine()
                while (line != null) {
                    if (line.length > 0) {
                        result.append(line.trim())
                    }
                    line = bufferedReader.readLine()
                }
            }

            process.waitFor()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, e, "testCommand() failed@1...")
        } finally {
            try {
                process?.destroy()
            } catch (ex: Exception) {
                LogUtil.e(TAG, ex, "testCommand() failed@2...")
                ex.printStackTrace()
            }
        }
        return result.toString()
    }

}
