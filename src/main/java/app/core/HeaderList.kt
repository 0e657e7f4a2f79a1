/*
 * Wraps a single untyped ArrayList that the constructors fill with different kinds of elements.
 * These are DataEntry objects built from a loader, a copy of a given list, ELF section headers
 * parsed from a file, or, starting empty, alternating header name and value strings. Each method
 * casts the list to the element type it expects, so it only works on an instance built for that
 * content. For example, build and removeByName assume the name-value layout, while the type
 * queries assume Quirk elements.
 */
package app.core

import app.accounts.ui.HeaderValidator
import app.data.ContentLoader
import app.data.DataEntry
import app.data.DataItem
import app.data.DataSource
import app.elf.SectionHeader
import app.http.Headers
import app.http.util.Formatting
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

class HeaderList: DataSource {

	constructor(start: Float, end: Float, source: ContentLoader) {
		val entries = ArrayList<Any>(10)
		// Every loader item is wrapped with the same start and end values.
		for (i in 0 until source.size()) entries.add(DataEntry(start, end, source.itemAt(i)))
		this.entries = entries
	}

	constructor(list: ArrayList<Any>) {
		// Copies the list, so later changes to the argument do not affect this instance.
		entries = ArrayList(list)
	}

	// Reads the ELF section headers and resolves their names.
	@Throws(IOException::class)
	constructor(is64Bit: Boolean, bigEndian: Boolean, header: ByteBuffer, raw: RandomAccessFile) {
		val entries = ArrayList<Any>()
		this.entries = entries
		// The header buffer must already carry the file's byte order, since the reads below use
		// it. The offsets are those of e_shoff, e_shentsize, e_shnum and e_shstrndx in the 64-bit
		// and 32-bit ELF headers.
		val sh_off: Long
		val sh_entsize: Int
		val sh_num: Int
		var sh_shstrndx: Int
		if(is64Bit) {
			sh_off = header.getLong(0x28)
			// Masking with 0xffff reads the 16-bit fields as unsigned, so 0xffff stays 65535
			// instead of -1.
			sh_entsize = header.getShort(0x3a).toInt() and 0xffff
			sh_num = header.getShort(0x3c).toInt() and 0xffff
			sh_shstrndx = header.getShort(0x3e).toInt() and 0xffff
		}
		else {
			sh_off = header.getInt(0x20).toLong() and 0xffffffffL
			sh_entsize = header.getShort(0x2e).toInt() and 0xffff
			sh_num = header.getShort(0x30).toInt() and 0xffff
			sh_shstrndx = header.getShort(0x32).toInt() and 0xffff
		}
		val fileLength = raw.length()
		if(sh_off < 0 || sh_off > fileLength) throw IOException("Invalid section header offset: $sh_off")
		val tempHeader = ByteBuffer.allocate(sh_entsize)
		tempHeader.order(if(bigEndian) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN)
		var channel = raw.channel
		channel.read(tempHeader, sh_off)
		val sectionHeader = SectionHeader(is64Bit, tempHeader)
		// Section header zero is read first because of ELF extended numbering. A zero count with a
		// nonzero offset means the real count is in its size field, and an index of 0xffff means
		// the string table index is in its link field.
		val countLong = if(sh_num == 0 && sh_off != 0L) sectionHeader.size else sh_num.toLong()
		// The headers must fit between the offset and the end of the file; for example, with a
		// 10000-byte file, offset 6000 and 64-byte entries, at most 62 headers are accepted.
		if(countLong < 0 || (sh_entsize > 0 && countLong > (fileLength - sh_off) / sh_entsize)) {
			throw IOException("Invalid section header count: $countLong")
		}
		val count = countLong.toInt()
		if(sh_shstrndx == 0xffff) sh_shstrndx = sectionHeader.link
		// With a zero size or a string table index of 0, the list stays empty and no names are
		// read.
		if(count * sh_entsize != 0 && sh_shstrndx != 0) {
			val headers = ByteBuffer.allocate(count * sh_entsize)
			headers.order(if(bigEndian) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN)
			channel = raw.channel
			channel.read(headers, sh_off)
			for(i in 0 until count) {
				// Each header gets its own slice of sh_entsize bytes starting at its position.
				headers.position(i * sh_entsize)
				// headers.duplicate does not retain byte order
				val temp = headers.slice()
				temp.order(headers.order())
				temp.limit(sh_entsize)
				entries.add(SectionHeader(is64Bit, temp))
			}
			if(sh_shstrndx < 0 || sh_shstrndx >= entries.size) {
				throw IOException("Invalid section name string table index: $sh_shstrndx")
			}
			val sh = entries[sh_shstrndx] as SectionHeader
			// The string table must lie wholly within the file before its size is used to allocate
			// the buffer.
			if(sh.offset < 0 || sh.size < 0 || sh.offset > fileLength || sh.size > fileLength - sh.offset) {
				throw IOException("Invalid section name string table bounds")
			}
			val names = ByteBuffer.allocate(sh.size.toInt())
			names.order(if(bigEndian) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN)
			channel = raw.channel
			channel.read(names, sh.offset)
			names.rewind()
			val scratch = ByteArrayOutputStream(20)
			for(el in entries as ArrayList<SectionHeader>) {
				scratch.reset()
				// A name offset equal to the table length passes this check and yields an empty
				// name.
				if(el.nameOffset < 0 || el.nameOffset > names.limit()) {
					throw IOException("Invalid section name offset: ${el.nameOffset}")
				}
				names.position(el.nameOffset)
				// Bytes are copied up to a NUL or the end of the table and decoded as ASCII.
				while(names.position() < names.limit()) {
					val c = names.get()
					if(c == 0.toByte()) break
					scratch.write(c.toInt())
				}
				el.name = scratch.toString("ASCII")
			}
		}
	}

	@JvmField val entries: ArrayList<Any>

	constructor() {
		entries = ArrayList(20)
	}

	fun addChecked(name: String, value: String) {
		name.also { HeaderValidator.checkName(it) }
		value.also { HeaderValidator.checkValue(it, name) }
		addLenient(name, value)
	}

	fun addLenient(name: String, value: String) {
		// Each pair takes two slots, name then value; only the value is trimmed, and the name is
		// kept as given.
		entries.add(name)
		entries.add(value.trim())
	}

	fun addStrict(name: String, value: String) {
		require(name.isNotEmpty()) { "name is empty" }
		for(i in 0 until name.length) {
			val c = name[i]
			// Each character must lie in 0x21 to 0x7e, so spaces, control characters and non-ASCII
			// characters fail; for example, "Content Type" fails at index 7 with 0x20.
			require(!(c < '\u0021' || c >= '\u007f')) { Formatting.format("Unexpected char %#04x at %d in header name: %s", c.code, i, name) }
		}
		addLenient(name, value)
	}

	fun build(): Headers {
		// Copies the pairs into an array, in insertion order, for Headers.
		return (entries as ArrayList<String>).toTypedArray().let { Headers(it) }
	}

	fun containsInstanceOf(c: Class<*>): Boolean {
		for(element in entries as ArrayList<Quirk>) {
			// Matches the class or any subclass, unlike firstOfType, which needs the exact class.
			if(c.isAssignableFrom(element.javaClass)) return true
		}
		return false
	}

	fun firstOfType(c: Class<*>): Quirk? {
		for(element in entries as ArrayList<Quirk>) {
			if(element.javaClass == c) return element
		}
		return null
	}

	fun allOfType(c: Class<*>): ArrayList<Quirk> {
		val result = ArrayList<Quirk>()
		for(element in entries as ArrayList<Quirk>) {
			if(c.isAssignableFrom(element.javaClass)) result.add(element)
		}
		return result
	}

	override fun get(index: Int): DataItem {
		return entries[index] as DataEntry
	}

	fun removeByName(name: String) {
		var i = 0
		while(i < entries.size) {
			// Names match without regard to case. After a pair is removed, i steps back two and
			// then forward two, so it stays put and checks the pair that moved into that slot; for
			// example, removing "A" from [A,1,a,2,B,3] leaves [B,3].
			if(name.equals(entries[i] as String, ignoreCase = true)) {
				entries.removeAt(i)
				entries.removeAt(i)
				i -= 2
			}
			i += 2
		}
	}
}
