/*
 * Marker type with no members, declared for repository classes.
 */
package com.priririx.liberty.repositories

interface Repository
