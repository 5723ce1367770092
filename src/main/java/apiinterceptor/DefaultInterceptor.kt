package apiinterceptor

/**
 * The cache interceptor with the default age of seven days.
 */
class DefaultInterceptor : VariantInterceptor(7)
