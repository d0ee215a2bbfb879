/*
 * Reads and writes handwriting font data in the app database: font records, per-font SVG path
 * records, standard glyph units and other-font entries. Private helpers make the blocking DAO
 * calls and serialize fonts, paths and extras to JSON with FontsRepository.gson. Most helpers
 * catch errors, print the stack trace and return a failure Result or a -1 or 0 code. The public
 * suspend functions wrap these helpers. Reads turn stored rows back into FontInfo, FontSvgPath,
 * StandardSvg or FontOtherItem, and writes do the reverse: the scalar fields go in their own
 * columns and the fonts or paths list is stored as one JSON string.
 */
package com.chartboost.heliumsdk.impl

import com.bralerix.app.db.AppDatabase
import com.bralerix.app.db.AppDbHelper
import com.bralerix.handwriting.model.FontItemData
import com.bralerix.handwriting.model.FontItemSvgData
import com.bralerix.handwriting.model.other.FontOtherData
import com.bralerix.handwriting.model.other.FontOtherExtra
import com.bralerix.handwriting.model.other.FontOtherItem
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.model.svg.CharacterSvg
import com.bralerix.handwriting.model.svg.FontSvgPath
import com.bralerix.handwriting.model.svg.StandardSvg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * 字体的存储，包括所有的字体信息
 */
class FontsDBSource {
    /**
     * Fetched once, when the class is built, from the AppDbHelper singleton, and shared by all
     * calls on this instance.
     */
    private val database: AppDatabase = AppDbHelper.INSTANCE.getDatabase()

    /**
     * Maps each stored row to a FontInfo in the same order, decoding the jsonInfo and extra
     * strings through xt1. It catches nothing, so a decode error reaches the calling query helper,
     * which turns it into a failure Result.
     */
    private fun toFontInfoList(list: List<FontItemData>): Result<List<FontInfo>> {
        // An empty table gives a successful empty list, not a failure.
        if (list.isEmpty()) {
            return Result.success(emptyList())
        }

        val resList = ArrayList<FontInfo>(list.size)
        for (d in list) {
            val source = xt1.b(d.jsonInfo)
            val extra = xt1.c(d.extra)
            val info = FontInfo(d.key, d.name, d.time, source, d.lock, extra)
            resList.add(info)
        }
        return Result.success(resList)
    }

    private fun toFontOtherItemList(list: List<FontOtherData>): Result<List<FontOtherItem>> {
        if (list.isEmpty()) {
            return Result.success(emptyList())
        }
        // The result may be shorter than the input, because rows whose info cannot be read are
        // dropped.
        val resList = ArrayList<FontOtherItem>(list.size)
        for (d in list) {
            var fontOtherInfo: FontOtherExtra? = null
            var info: com.bralerix.font.FontInfo? = null
            // 解析失败时跳过该项
            try {
                info = FontsRepository.gson.fromJson(d.jsonInfo, com.bralerix.font.FontInfo::class.java)
            } catch (e: Exception) {
            }
            // A failed extra decode does not drop the row; the item is kept with a null extra.
            try {
                fontOtherInfo = xt1.f(d.extra)
            } catch (e: Exception) {
            }

            info?.let {
                val item = FontOtherItem(d.key, d.lockType, it, fontOtherInfo)
                resList.add(item)
            }
        }
        return Result.success(resList)
    }


    /**
     * 保存标准字形数据，成功返回1，为空或出错返回-1
     */
    private fun saveStandardSvgData(svg: StandardSvg): Int {
        try {
            val svgList = svg.toStandardSvgList()
            // An empty glyph list reports -1 without touching the database, the same code used for
            // an exception.
            if (svgList.isEmpty()) {
                return -1
            }
            database.standardDao().insertAll(svgList)
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    private fun saveFontInfoData(info: FontInfo) {
        try {
            // Only extra and the fonts list are serialized. Key, name, time and lock go into their
            // own columns, matching how the read helpers rebuild a FontInfo.
            val extra = FontsRepository.gson.toJson(info.extra)
            val d = FontItemData(info.key, info.name, info.time, fontInfoToJson(info), info.lock, extra)
            database.fontDao.replaceFont(d)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun replaceFontSvgData(path: FontSvgPath) {
        try {
            val d = FontItemSvgData(path.fontKey, pathsToJson(path))
            database.fontSvgDao.replaceFontSvg(d)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun deleteFontSvgRecord(key: String) {
        try {
            // The delete record carries only the key and an empty path string.
            val d = FontItemSvgData(key, "")
            database.fontSvgDao.deleteFontSvg(d)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun queryFontList(): Result<List<FontInfo>> {
        try {
            val list = database.fontDao.queryFonts()
            return toFontInfoList(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, since a successful query returns earlier.
        return qu1.a("not font list")
    }

    private fun queryFontItem(key: String): Result<FontInfo> {
        try {
            val item = database.fontDao.queryFont(key)
            // A missing row and a thrown exception both end in the same failure, whose message
            // includes the key.
            if (item != null) {
                val source = xt1.b(item.jsonInfo)
                val extra = xt1.c(item.extra)
                val font = FontInfo(item.key, item.name, item.time, source, item.lock, extra)
                return Result.success(font)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return qu1.a("not font item " + key)
    }

    private fun queryAllFontList(): Result<List<FontInfo>> {
        try {
            val list = database.fontDao.queryAllFonts()
            return toFontInfoList(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return qu1.a("not font list")
    }


    private fun readFontCount(): Int {
        try {
            return database.fontDao.countFonts()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A read error also gives 0, so the caller cannot tell it apart from an empty table.
        return 0
    }

    private fun queryFontSvgData(key: String): Result<FontSvgPath> {
        try {
            val item = database.fontSvgDao.queryFontSvg(key)
            if (item != null) {
                val svgPath = FontSvgPath(item.fontKey, xt1.d(item.jsonPath))
                return Result.success(svgPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception gives a different message from a missing key, which falls through to
            // the message that names the key.
            return qu1.a("not svg list")
        }
        return qu1.a("not font svg key： " + key)
    }

    private fun queryStandardSvgList(): Result<StandardSvg> {
        try {
            val list = database.standardDao().queryAll()
            // An empty standard table is a success that holds StandardSvg.EMPTY, not a failure.
            if (list.isEmpty()) {
                return Result.success(StandardSvg.EMPTY)
            }
            val svgList = ArrayList<CharacterSvg>(list.size)
            for (d in list) {
                svgList.add(d.toCharacterSvg())
            }
            val svg = StandardSvg(svgList)
            return Result.success(svg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return qu1.a("not svg list")
    }

    /**
     * Returns 1 once the DAO call returns and -1 on any exception.
     */
    private fun insertFontSvgData(path: FontSvgPath): Int {
        try {
            val d = FontItemSvgData(path.fontKey, pathsToJson(path))
            database.fontSvgDao.insertFontSvg(d)
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    private fun fontInfoToJson(info: FontInfo): String {
        // Only the fonts list is stored this way. The other FontInfo fields are passed separately
        // by the callers.
        return FontsRepository.gson.toJson(info.fonts)
    }

    private fun pathsToJson(path: FontSvgPath): String {
        return FontsRepository.gson.toJson(path.paths)
    }

    /**
     * Each public suspend function runs its blocking DAO work inside withContext(Dispatchers.IO) and
     * returns that block's result.
     */
    suspend fun queryFontByTimeList(): Result<List<FontInfo>> = withContext(Dispatchers.IO) {
        queryFontList()
    }


    suspend fun queryFontCount(): Int = withContext(Dispatchers.IO) {
        readFontCount()
    }


    // font
    suspend fun queryFontInfo(key: String): Result<FontInfo> = withContext(Dispatchers.IO) {
        queryFontItem(key)
    }

    suspend fun queryFontInfoList(): Result<List<FontInfo>> = withContext(Dispatchers.IO) {
        queryAllFontList()
    }

    suspend fun queryFontSvg(fontKey: String) = withContext(Dispatchers.IO) {
        queryFontSvgData(fontKey)
    }

    suspend fun queryOtherFontInfoList(): Result<List<FontOtherItem>> = withContext(Dispatchers.IO) {
        try {
            val list = database.fontOtherDao.queryAll()
            // The list from the DAO is reversed in place, so items come out in the opposite order
            // to queryAll. For example, stored rows A, B, C are returned as C, B, A, minus any
            // rows the converter drops.
            Collections.reverse(list)
            toFontOtherItemList(list)
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception here or in the conversion becomes the withContext result, so the caller
            // gets a failure Result instead of a thrown error.
            qu1.a("not font list")
        }
    }

    /**
     * 查询所有的标准字体单位
     */
    suspend fun queryStandardSvg(): Result<StandardSvg> = withContext(Dispatchers.IO) {
        queryStandardSvgList()
    }

    /**
     * 保存所有的标准字体单位
     */
    suspend fun saveStandardSvg(svg: StandardSvg): Int = withContext(Dispatchers.IO) {
        saveStandardSvgData(svg)
    }

    /**
     * The 1 is returned after the IO block finishes, whatever saveFontInfoData did, because that
     * helper only prints its errors.
     */
    suspend fun updateFontInfo(fontInfo: FontInfo): Int {
        withContext(Dispatchers.IO) {
            saveFontInfoData(fontInfo)
        }
        return 1
    }


    /**
     * 更新字体SVG数据【全量替换】
     *
     */
    suspend fun updateFontSvg(svgPath: FontSvgPath) {
        withContext(Dispatchers.IO) {
            replaceFontSvgData(svgPath)
        }
    }

    suspend fun deleteFontInfo(fontKey: String): Int {
        withContext(Dispatchers.IO) {
            // Builds a placeholder row that carries only the key, with empty strings and a time of
            // -1. Unlike the other helpers there is no try here, so a DAO exception reaches the
            // caller.
            val temp = FontItemData(fontKey, "", -1, "")
            database.fontDao.deleteFont(temp)
        }
        return 1
    }

    suspend fun deleteFontSvg(fontKey: String) = withContext(Dispatchers.IO) {
        deleteFontSvgRecord(fontKey)
    }


    /**
     * 保存单个字体信息
     */
    suspend fun insertFontInfo(fontInfo: FontInfo): Int {
        withContext(Dispatchers.IO) {
            try {
                val gson = FontsRepository.gson
                val fontJson = gson.toJson(fontInfo.fonts)
                val extraJson = gson.toJson(fontInfo.extra)
                val font = FontItemData(
                    fontInfo.key,
                    fontInfo.name,
                    fontInfo.time,
                    fontJson,
                    fontInfo.lock,
                    extraJson
                )
                database.fontDao.insertFont(font)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The return value is fixed at -1 and does not reflect whether the insert ran or threw.
        return -1
    }


    /**
     * Passes on insertFontSvgData's code: 1 when the insert call returns, -1 when it throws.
     */
    suspend fun insertFontSvg(svgPath: FontSvgPath): Int = withContext(Dispatchers.IO) {
        insertFontSvgData(svgPath)
    }


    /**
     * Stores fontInfo and extra as JSON strings, together with the key and lock type, in a
     * FontOtherData row. toFontOtherItemList parses that row back on read.
     */
    suspend fun insertOtherFontInfo(item: FontOtherItem): Int {
        withContext(Dispatchers.IO) {
            try {
                val gson = FontsRepository.gson
                val fontJson = gson.toJson(item.fontInfo)
                val extraJson = gson.toJson(item.extra)
                val temp = FontOtherData(item.fontKey, item.lockType, fontJson, extraJson)
                database.fontOtherDao.insert(temp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // As in insertFontInfo, the fixed -1 is returned whatever the insert did.
        return -1
    }

    companion object
}
