/*
 * Times the DNS lookup, the connection setup and the wait for response headers of one OkHttp call,
 * and reports them once the response body begins. Every EventListener override calls the base
 * method and then passes an event name to recordEventLog. That method measures the elapsed
 * nanoseconds since callStartNanos. A start event stores that offset in a temporary field, and the
 * matching end event turns the difference into a millisecond string. At responseBodyStart the
 * three strings are packed into an HttpTimeBean for the callback. The timing fields are plain vars
 * with no locking, and they hold the state of a single call's event sequence.
 */
package com.letv.android.client.tools.net

import com.letv.android.client.tools.bean.HttpTimeBean
import com.letv.android.client.tools.util.LogUtil
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * okhttp事件监听
 */
class HttpEventListener(
    /** Unique ID for the CALL */
    private var callId: Long,
    /** Call start time, from System.nanoTime() */
    var callStartNanos: Long, val callback: HttpEventCallback?
) : EventListener() {

    /**
     * TAG and the nanosecond-to-millisecond factor are shared by every instance.
     */
    companion object {
        private val TAG = LogUtil.createTag(HttpEventListener::class.java)
        private const val NANOS_PER_MS = 1_000_000.0 //1毫秒=1000_000纳秒
    }

    //////////////////////Call 基类完整流程耗时统计相关///////////////////////

    private fun recordEventLog(name: String) {
        // Each offset is measured from callStartNanos, so a phase's start and end share the same
        // base, and their difference does not depend on when the call began.
        val nowNanos = System.nanoTime() - callStartNanos
        // Only the seven names in this chain have any effect; every other event computes the
        // offset and falls through without storing anything.
        if (name == eventDnsStart) {
            dnsTmp = nowNanos
        } else if (name == eventDnsEnd) {
            // Example: dnsStart at offset 2,000,000 ns and dnsEnd at 5,500,000 ns give 3,500,000 /
            // 1,000,000 = 3.50, formatted with two decimals.
            dnsTime = String.format("%.2f", (nowNanos - dnsTmp) / NANOS_PER_MS)
        } else if (name == eventConnectStart) {
            connectTmp = nowNanos
        } else if (name == eventConnectEnd) {
            // Each connectStart overwrites connectTmp, so when there are several connection
            // attempts this measures from the latest one.
            connectTime = String.format("%.2f", (nowNanos - connectTmp) / NANOS_PER_MS)
        } else if (name == eventResponseHeadersStart) {
            // The span from responseHeadersStart to responseHeadersEnd is what ends up in
            // ttfbTime.
            ttfbTmp = nowNanos
        } else if (name == eventResponseHeadersEnd) {
            ttfbTime = String.format("%.2f", (nowNanos - ttfbTmp) / NANOS_PER_MS)
        } else if (name == eventResponseBodyStart) {
            // Without a callback the timings are dropped after a log line, and the method returns
            // before building the bean.
            if (callback == null) {
                LogUtil.d(TAG, "call is null,get HttpTimeParameter failed...")
                return
            }
            // The report is sent at responseBodyStart, so a call that ends or fails before its
            // body starts never reports, and a phase whose start/end pair never fired is sent with
            // its field's initial value.
            callback.onConnectFinished(
                HttpTimeBean(
                    dnsTime,
                    connectTime,
                    ttfbTime
                )
            )
        }
    }

    /**
     * Every override below follows the same pattern, base method first and then the event name, so
     * timing a new phase means adding a name constant and a branch in recordEventLog.
     */
    override fun callStart(call: Call) {
        super.callStart(call)
        recordEventLog(eventCallStart)
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        recordEventLog(eventDnsStart)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        recordEventLog(eventDnsEnd)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        recordEventLog(eventConnectStart)
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        recordEventLog(eventSecureConnectStart)
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        recordEventLog(eventSecureConnectEnd)
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        recordEventLog(eventConnectEnd)
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // A failed connect is passed in but has no branch, so connectTmp keeps its value until the
        // next connectStart replaces it.
        recordEventLog(eventConnectFailed)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        recordEventLog(eventConnectionAcquired)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        recordEventLog(eventConnectionReleased)
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        recordEventLog(eventRequestHeadersStart)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        recordEventLog(eventRequestHeadersEnd)
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        recordEventLog(eventRequestBodyStart)
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        recordEventLog(eventRequestBodyEnd)
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        recordEventLog(eventResponseHeadersStart)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        recordEventLog(eventResponseHeadersEnd)
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        recordEventLog(eventResponseBodyStart)
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        recordEventLog(eventResponseBodyEnd)
    }

    /**
     * callEnd and callFailed are passed in but start and end nothing, so they do not trigger or
     * change the report.
     */
    override fun callEnd(call: Call) {
        super.callEnd(call)
        recordEventLog(eventCallEnd)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        recordEventLog(eventCallFailed)
    }

    ///////////////////////属性定义////////////////////////

    //call事件类型
    private val eventCallStart = "callStart"
    /**
     * These names are compared with == in recordEventLog and are the same constants the overrides
     * pass, so the two sides always match.
     */
    private val eventDnsStart = "dnsStart"
    private val eventDnsEnd = "dnsEnd"
    private val eventConnectStart = "connectStart"
    private val eventSecureConnectStart = "secureConnectStart"
    private val eventSecureConnectEnd = "secureConnectEnd"
    private val eventConnectEnd = "connectEnd"
    private val eventConnectFailed = "connectFailed"
    private val eventConnectionAcquired = "connectionAcquired"
    private val eventConnectionReleased = "connectionReleased"
    private val eventRequestHeadersStart = "requestHeadersStart"
    private val eventRequestHeadersEnd = "requestHeadersEnd"
    private val eventRequestBodyStart = "requestBodyStart"
    private val eventRequestBodyEnd = "requestBodyEnd"
    private val eventResponseHeadersStart = "responseHeadersStart"
    private val eventResponseHeadersEnd = "responseHeadersEnd"
    private val eventResponseBodyStart = "responseBodyStart"
    private val eventResponseBodyEnd = "responseBodyEnd"
    private val eventCallEnd = "callEnd"
    private val eventCallFailed = "callFailed"

    /**
     * Start offsets in nanoseconds since callStartNanos, each read only by its matching end branch
     * and 0 until set.
     */
    private var dnsTmp: Long = 0
    private var connectTmp: Long = 0
    private var ttfbTmp: Long = 0

    //DNS耗时
    private var dnsTime = ""

    //建立连接耗时
    private var connectTime = ""

    //第一个Byte的时间
    private var ttfbTime = ""

}
