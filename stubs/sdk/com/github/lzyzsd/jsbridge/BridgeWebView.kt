/*
 * Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge, which no registry here serves; the app's
 * minified code names it x4.d_2). Own code, written from the app's callers: the members they call, working.
 */
package com.github.lzyzsd.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.webkit.WebView
import app.bridge.JsBridgeListener
import app.bridge.StringStorage
import app.web.BaseWebClient
import app.web.WebClientListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * Web view with a two-way bridge to its page. The app registers handlers by name
 * (registerHandler) that the page calls with WebViewJavascriptBridge.callHandler(name, data, cb),
 * and calls the page's handlers with callHandler. Messages are JSON objects
 * {handlerName, data, callbackId} and answers {responseId, responseData}; the page signals queued
 * messages by navigating to yy://__QUEUE_MESSAGE__/ and returns them on
 * yy://return/_fetchQueue/<json>, both caught by BaseWebClient. Messages sent before the page has
 * loaded wait until the bridge script is in the page.
 */
@SuppressLint("SetJavaScriptEnabled")
class BridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs), WebClientListener {

    private val messageHandlers = HashMap<String, JsBridgeListener>()
    private val responseCallbacks = HashMap<String, StringStorage>()
    private var startupMessages: MutableList<JSONObject>? = ArrayList()
    private var uniqueId = 0L

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        webViewClient = BaseWebClient(this)
    }

    fun registerHandler(handlerName: String, handler: JsBridgeListener) {
        messageHandlers[handlerName] = handler
    }

    fun callHandler(handlerName: String, data: String?, callback: StringStorage?) {
        val message = JSONObject()
        if (callback != null) {
            val callbackId = "JAVA_CB_${++uniqueId}_${SystemClock.uptimeMillis()}"
            responseCallbacks[callbackId] = callback
            message.put("callbackId", callbackId)
        }
        message.put("handlerName", handlerName)
        if (data != null) message.put("data", data)
        queueMessage(message)
    }

    private fun queueMessage(message: JSONObject) {
        val waiting = startupMessages
        if (waiting != null) waiting.add(message) else dispatchMessage(message)
    }

    private fun dispatchMessage(message: JSONObject) {
        val script = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" +
            JSONObject.quote(message.toString()) + ");"
        if (Looper.myLooper() == Looper.getMainLooper()) loadUrl(script) else post { loadUrl(script) }
    }

    override fun flushMessageQueue() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();")
        }
    }

    override fun handlerReturnData(url: String) {
        if (!url.startsWith(BaseWebClient.FETCH_QUEUE)) return
        val messages = try {
            JSONArray(url.substring(BaseWebClient.FETCH_QUEUE.length))
        } catch (e: Exception) {
            return
        }
        for (i in 0 until messages.length()) {
            val message = messages.optJSONObject(i) ?: continue
            val responseId = message.optString("responseId")
            if (responseId.isNotEmpty()) {
                val responseData = if (message.isNull("responseData")) null else message.optString("responseData")
                responseCallbacks.remove(responseId)?.respond(responseData)
                continue
            }
            val callbackId = message.optString("callbackId")
            val callback = if (callbackId.isNotEmpty()) {
                StringStorage { data ->
                    val response = JSONObject()
                    response.put("responseId", callbackId)
                    if (data != null) response.put("responseData", data)
                    queueMessage(response)
                }
            } else {
                StringStorage { }
            }
            // A message with no handler name, such as one made by the page's send(), finds no
            // handler here, so its callback is never answered. JsBridge instead hands such a
            // message to the default handler set with setDefaultHandler.
            val handler = messageHandlers[message.optString("handlerName")] ?: continue
            handler.handle(if (message.isNull("data")) "" else message.optString("data"), callback)
        }
    }

    override fun onPageLoaded(view: WebView) {
        // The page side comes from BRIDGE_SCRIPT and is put in on each page load, where JsBridge
        // reads WebViewJavascriptBridge.js from its assets.
        loadUrl("javascript:$BRIDGE_SCRIPT")
        val waiting = startupMessages ?: return
        startupMessages = null
        for (message in waiting) dispatchMessage(message)
    }

    companion object {
        /** The page side of the bridge, put into every loaded page. */
        private val BRIDGE_SCRIPT = """
(function() {
  if (window.WebViewJavascriptBridge) { return; }
  var frame = document.createElement('iframe');
  frame.style.display = 'none';
  document.documentElement.appendChild(frame);
  var sendQueue = [], receiveQueue = [], handlers = {}, callbacks = {}, uniqueId = 1;
  function doSend(message, callback) {
    if (callback) {
      var id = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
      callbacks[id] = callback;
      message.callbackId = id;
    }
    sendQueue.push(message);
    frame.src = 'yy://__QUEUE_MESSAGE__/';
  }
  function dispatch(json) {
    setTimeout(function() {
      var message = JSON.parse(json), callback;
      if (message.responseId) {
        callback = callbacks[message.responseId];
        if (!callback) { return; }
        delete callbacks[message.responseId];
        callback(message.responseData);
        return;
      }
      if (message.callbackId) {
        var callbackId = message.callbackId;
        callback = function(data) { doSend({ responseId: callbackId, responseData: data }); };
      }
      var handler = message.handlerName ? handlers[message.handlerName] : bridge._messageHandler;
      if (handler) { handler(message.data, callback || function() {}); }
    });
  }
  var bridge = {
    init: function(messageHandler) {
      bridge._messageHandler = messageHandler;
      var queued = receiveQueue;
      receiveQueue = null;
      for (var i = 0; i < queued.length; i++) { dispatch(queued[i]); }
    },
    send: function(data, callback) { doSend({ data: data }, callback); },
    registerHandler: function(name, handler) { handlers[name] = handler; },
    callHandler: function(name, data, callback) { doSend({ handlerName: name, data: data }, callback); },
    _fetchQueue: function() {
      var json = JSON.stringify(sendQueue);
      sendQueue = [];
      frame.src = 'yy://return/_fetchQueue/' + encodeURIComponent(json);
    },
    _handleMessageFromNative: function(json) {
      if (receiveQueue) { receiveQueue.push(json); } else { dispatch(json); }
    }
  };
  window.WebViewJavascriptBridge = bridge;
  var event = document.createEvent('Events');
  event.initEvent('WebViewJavascriptBridgeReady');
  event.bridge = bridge;
  document.dispatchEvent(event);
})();
""".trimIndent().replace("\n", "")
    }
}
