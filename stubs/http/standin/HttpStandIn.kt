// Stand-in for the HTTP servers the wallet calls by URL: the chain list and token lists on
// raw.githubusercontent.com and CoinGecko's simple price API. One JDK HttpServer on 127.0.0.1
// answers by path alone (the host is ignored; the app's HTTP client is pointed here by rewriting
// only scheme, host and port):
//  - /api/v3/simple/price?ids=a,b&vs_currencies=usd&include_24hr_change=true is built from the
//    price table <dataDir>/prices.txt for the ids asked (unknown ids are left out);
//  - any other GET path is the file <dataDir>/files/<path> (e.g. the chain list at
//    files/example-org/example-repo/main/assets/chains.json);
//  - anything else answers 404.
// Data files are read on every request. Tests and the start command start and stop it
// in-process; the app never does.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object HttpStandIn {
    /** Data folder used when start() is given none, relative to the working directory (the project root). */
    const val DEFAULT_DIR = "stubs/http"
    const val PRICE_PATH = "/api/v3/simple/price"

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var dataDir: File = File(DEFAULT_DIR)

    /** Every request served since start(), as "METHOD /path?query", oldest first. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** The bound port, or -1 when stopped. */
    @JvmStatic
    val port: Int get() = server?.address?.port ?: -1

    /** "http://127.0.0.1:<port>", what the app's requests are redirected to. */
    @JvmStatic
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /**
     * Starts serving on 127.0.0.1:[port] (0 picks a free port) from [dir] and returns the bound
     * port. When already running it returns the running port (for port 0 or that same port).
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0, dir: File = File(System.getProperty("standin.http.dir", DEFAULT_DIR))): Int {
        server?.let {
            check(port == 0 || port == it.address.port) { "HttpStandIn already runs on ${it.address.port}" }
            return it.address.port
        }
        require(File(dir, "prices.txt").isFile) { "No prices.txt in ${dir.absolutePath}" }
        dataDir = dir
        requests.clear()
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "http-stand-in").apply { isDaemon = true } }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                runCatching { send(exchange, 500, "text/plain", e.toString()) }
            } finally {
                exchange.close()
            }
        }
        s.executor = pool
        s.start()
        server = s
        executor = pool
        return s.address.port
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        requests += "${exchange.requestMethod} ${uri.rawPath}${uri.rawQuery?.let { "?$it" } ?: ""}"
        if (exchange.requestMethod != "GET") return send(exchange, 405, "text/plain", "Method not allowed")
        val path = uri.path
        if (path == PRICE_PATH) return send(exchange, 200, "application/json", prices(query(uri.rawQuery)))
        val root = File(dataDir, "files").canonicalFile
        val file = File(root, path).canonicalFile
        if (!file.isFile || !file.path.startsWith(root.path + File.separator)) {
            return send(exchange, 404, "text/plain", "Not found: $path")
        }
        val type = when (file.extension) {
            "json" -> "application/json"
            "js" -> "application/javascript"
            else -> "text/plain"
        }
        send(exchange, 200, type, file.readText())
    }

    /**
     * CoinGecko's answer for the ids asked: {"<id>":{"usd":<price>,"usd_24h_change":<change>}},
     * the change only with include_24hr_change=true, no entry for an id not in the table or when
     * usd is not among vs_currencies.
     */
    private fun prices(params: Map<String, String>): String {
        val table = priceTable()
        val ids = params["ids"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        val usd = params["vs_currencies"].orEmpty().split(',').any { it.trim().equals("usd", ignoreCase = true) }
        val withChange = params["include_24hr_change"] == "true"
        val entries = if (!usd) emptyList() else ids.mapNotNull { id ->
            val (price, change) = table[id] ?: return@mapNotNull null
            "\"$id\":{\"usd\":$price" + (if (withChange) ",\"usd_24h_change\":$change" else "") + "}"
        }
        return entries.joinToString(",", "{", "}")
    }

    /** prices.txt: one "<coingecko id> <usd price> <usd 24h change %>" per line; '#' starts a comment. */
    private fun priceTable(): Map<String, Pair<String, String>> =
        File(dataDir, "prices.txt").readLines()
            .map { it.substringBefore('#').trim() }
            .filter { it.isNotEmpty() }
            .associate { line ->
                val cols = line.split(Regex("\\s+"))
                require(cols.size == 3 && cols[1].toDoubleOrNull() != null && cols[2].toDoubleOrNull() != null) {
                    "Bad prices.txt line: $line"
                }
                cols[0] to (cols[1] to cols[2])
            }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Runs the stand-in alone until killed: args are [port] [data dir]. */
    @JvmStatic
    fun main(args: Array<String>) {
        val bound = start(args.getOrNull(0)?.toInt() ?: 0, File(args.getOrNull(1) ?: DEFAULT_DIR))
        println("HttpStandIn listening on http://127.0.0.1:$bound")
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
        Thread.sleep(Long.MAX_VALUE)
    }
}
