/*
 * Acts as the app-wide IRouter by forwarding calls to the IRouter implementation from
 * ServiceLocator2, looked up lazily on first use. Most members dereference it with !! and throw if
 * none is registered; route(RouteBuilder) alone skips silently when it is null. The Uri and String
 * route overloads, and routeInternal through them, build a UriRequest with an origin code and
 * funnel into route(UriRequest). That method adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts
 * before delegating. addChildHandler goes to the router library's root handler directly rather
 * than through the delegate.
 */
package com.netease.lookabroad.appcommon.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.router.IRouter
import com.netease.cloudmusic.core.router.RouteBuilder
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.core.UriHandler

object KRouter : IRouter {

    /**
     * Kotlin's lazy runs the lookup once and keeps its result, including null, so the
     * implementation must be registered before any member of this object is first used.
     */
    private val router: IRouter? by lazy { ServiceLocator2.get(IRouter::class.java) }

    /**
     * Returns the request unchanged; route(UriRequest) passes every request through it just before
     * delegating.
     */
    private fun wrapper(uriRequest: UriRequest): UriRequest {
        return uriRequest
    }

    override fun attachMainContext(mainContext: Activity) {
        router!!.attachMainContext(mainContext)
    }

    override fun <T> callMethod(key: String, vararg args: Any?): T {
        return router!!.callMethod<T>(key, *args)
    }

    override fun <I, T : I> getAllServiceClasses(clazz: Class<I>): List<Class<T>> {
        return router!!.getAllServiceClasses<I, T>(clazz)
    }

    override fun <I, T : I> getAllServices(clazz: Class<I>): List<T> {
        return router!!.getAllServices<I, T>(clazz)
    }

    override fun getMainContext(): Context? {
        return router!!.getMainContext()
    }

    override fun <I, T : I> getService(clazz: Class<I>): T? {
        return router!!.getService<I, T>(clazz)
    }

    override fun <I, T : I> getServiceClass(clazz: Class<I>, key: String): Class<T> {
        return router!!.getServiceClass<I, T>(clazz, key)
    }

    override fun inject(thiz: Any) {
        router!!.inject(thiz)
    }

    /**
     * Both route overloads set the origin code with from(from) and then use route(UriRequest), so
     * they get the same flag handling.
     */
    override fun route(context: Context, uri: Uri, from: Int) {
        route(UriRequest(context, uri).from(from))
    }

    override fun routeInternal(context: Context, uri: Uri) {
        // Uses origin code 3, the same code PushRedirectHandler routes and queues with.
        route(context, uri, 3)
    }

    override fun <I, T : I> getAllServices(clazz: Class<I>, context: Context): List<T> {
        return router!!.getAllServices<I, T>(clazz, context)
    }

    override fun <I, T : I> getService(clazz: Class<I>, key: String): T? {
        return router!!.getService<I, T>(clazz, key)
    }

    override fun route(context: Context, uri: String, from: Int) {
        route(UriRequest(context, uri).from(from))
    }

    override fun routeInternal(context: Context, uri: String) {
        route(context, uri, 3)
    }

    override fun <I, T : I> getService(clazz: Class<I>, key: String, context: Context): T? {
        return router!!.getService<I, T>(clazz, key, context)
    }

    override fun route(uriRequest: UriRequest) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context; without it the start throws.
        if (uriRequest.context !is Activity) {
            uriRequest.addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        router!!.route(wrapper(uriRequest))
    }

    override fun route(routerRequest: RouteBuilder) {
        // This safe call drops the request with no error when no router is registered, unlike the
        // !! calls elsewhere.
        router?.route(routerRequest)
    }

    fun addChildHandler(uriHandler: UriHandler, priority: Int) {
        // Registers on Router's root handler, bypassing the delegate; priority orders this handler
        // among the root's children.
        Router.getRootHandler().addChildHandler(uriHandler, priority)
    }
}
