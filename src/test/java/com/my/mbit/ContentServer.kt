package com.my.mbit

import android.os.Looper
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Collections

/**
 * The content server for a test: MockWebServer serving the sample content of stubs/content, with CipherClient
 * pointed at it. Songs downloaded and videos saved by an earlier test are removed first.
 */
class ContentServer : ExternalResource() {
    val server = MockWebServer()
    val paths: MutableList<String> = Collections.synchronizedList(ArrayList())

    override fun before() {
        File(MyApplication.tempSongDir).listFiles()!!.forEach { it.delete() }
        File(MyApplication.mainPath).listFiles()!!.forEach { it.delete() }
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.replace("//", "/")
                paths.add(path)
                val file = File("stubs/content$path")
                return if (file.isFile) MockResponse().setBody(Buffer().write(file.readBytes()))
                else MockResponse().setResponseCode(404)
            }
        })
        server.start()
        System.setProperty("mbit.domain", server.url("/").toString())
    }

    override fun after() {
        server.shutdown()
    }
}

/** Runs the main looper until condition holds, for answers that arrive from other threads. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }
}
