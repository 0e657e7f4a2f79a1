/*
 * Exposes the dao package's DAO callable under the callables package as well.
 */
package callables

typealias DaoActionCallable = dao.DaoActionCallable
