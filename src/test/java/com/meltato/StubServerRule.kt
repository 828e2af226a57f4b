package com.meltato

import androidx.test.core.app.ApplicationProvider
import com.meltato.data.ServerListManager
import org.junit.rules.ExternalResource
import stubs.StubServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.URL

/** The backend stand-in (stubs/) on a free loopback port, with the app's server list pointed at it. */
class StubServerRule : ExternalResource() {
    private val output = ByteArrayOutputStream()
    lateinit var server: StubServer

    override fun before() {
        server = StubServer(0, PrintStream(output, true, "UTF-8"))
        server.start()
        ServerListManager(ApplicationProvider.getApplicationContext()).updateServerList(server.baseUrl(), emptyList())
    }

    override fun after() = server.stop()

    /** What the stand-in wrote to its log. */
    val log: String
        get() = output.toString("UTF-8")

    fun get(path: String): String = URL(server.baseUrl() + path).readText()
}
