/*
 * Makes dao.DaoActionCallable reachable under the app.db.actions package name.
 */
package app.db.actions

typealias DaoActionCallable = dao.DaoActionCallable
