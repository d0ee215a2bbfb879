// Stand-in for the maker's network response envelope (com.kika.network, not served by any
// registry): the payload of one API answer.
package com.kika.network.bean

class Result<T>(val data: T)
