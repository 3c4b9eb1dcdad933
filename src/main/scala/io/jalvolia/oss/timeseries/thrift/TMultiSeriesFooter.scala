/*
 * Defines the Thrift value type and codec for a footer record that holds an integer version, a
 * list of long offsets and an optional string-to-int map named keys. The companion object decodes
 * from a TProtocol field by field. A LazyTProtocol yields a LazyImmutable, which remembers the
 * byte span it came from so it can re-emit those bytes unchanged. Any other protocol yields a
 * plain Immutable. Encoding runs through the trait's write, which validates, then emits each field
 * through per-field value helpers that getFieldBlob and setField also reuse. Unknown field ids
 * survive as passthrough blobs through decode, setField, copy and write.
 */
package io.jalvolia.oss.timeseries.thrift

import com.twitter.scrooge.{
  LazyTProtocol,
  TFieldBlob, ThriftStruct, ThriftStructCodec3, ThriftStructFieldInfo, ThriftStructMetaData, ValidatingThriftStruct, ValidatingThriftStructCodec3}
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer
import com.twitter.io.Buf
import scala.collection.immutable.{Map => ImmutableMap}
import scala.collection.mutable.Builder
import scala.collection.mutable.{
  ArrayBuffer => MutableArrayBuffer, HashMap => MutableHashMap}
import scala.collection.{Map, Seq}

/**
 * TMultiSeriesFooter describes the footer of a multi series chunk.
 */
object TMultiSeriesFooter extends ValidatingThriftStructCodec3[TMultiSeriesFooter] with Serializable {

  /**
   * Used whenever decoding met no unknown field ids, so in that case the passthrough builder is
   * never created.
   */
  val NoPassthroughFields: ImmutableMap[Short, TFieldBlob] = ImmutableMap.empty[Short, TFieldBlob]

  val Struct = new TStruct("TMultiSeriesFooter")
  /**
   * Wire descriptors: version uses field id -1 with I32, offsets id 1 with LIST, and keys id 2
   * with MAP. The decoders' match arms and the write helpers must agree with these ids and types.
   */
  val VersionField = new TField("version", TType.I32, -1)
  /**
   * Runtime type tags for each field, consumed by fieldInfos.
   */
  val VersionFieldManifest = implicitly[Manifest[Int]]
  val OffsetsField = new TField("offsets", TType.LIST, 1)
  val OffsetsFieldManifest = implicitly[Manifest[Seq[Long]]]
  val KeysField = new TField("keys", TType.MAP, 2)
  val KeysFieldManifest = implicitly[Manifest[Map[String, Int]]]

  /**
   * Field information in declaration order
   */
  lazy val fieldInfos: scala.List[ThriftStructFieldInfo] = scala.List[ThriftStructFieldInfo](
    new ThriftStructFieldInfo(
      VersionField,
      false,
      true,
      VersionFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      ImmutableMap[String, String](),
      ImmutableMap[String, String](),
      _root_.scala.None
    ),
    new ThriftStructFieldInfo(
      OffsetsField,
      false,
      true,
      OffsetsFieldManifest,
      _root_.scala.None,
      Some(implicitly[Manifest[Long]]),
      ImmutableMap[String, String](),
      ImmutableMap[String, String](),
      _root_.scala.None
    ),
    new ThriftStructFieldInfo(
      KeysField,
      true,
      false,
      KeysFieldManifest,
      Some(implicitly[Manifest[String]]),
      Some(implicitly[Manifest[Int]]),
      ImmutableMap[String, String](),
      ImmutableMap[String, String](),
      _root_.scala.None
    )
  )

  /**
   * No struct-level annotations exist, so metadata reports an empty map.
   */
  lazy val structAnnotations: ImmutableMap[String, String] =
    ImmutableMap[String, String]()

  /**
   * Checks that all required fields are non-null.
   */
  def validate(_item: TMultiSeriesFooter): _root_.scala.Unit = {
    // Only offsets is checked: version is a primitive Int, and keys is optional. write calls this
    // before emitting anything, so a null offsets aborts with no bytes written.
    if (_item.offsets == null) throw new TProtocolException("Required field offsets cannot be null")
  }

  /**
   * Unlike validate, this gathers problems instead of throwing. A null offsets adds one
   * MissingRequiredField, then each field's value goes through validateField and any issues it
   * returns are appended. The result is an immutable list, empty when nothing is wrong.
   */
  override def validateNewInstance(item: TMultiSeriesFooter): scala.Seq[com.twitter.scrooge.validation.Issue] = {
    import com.twitter.scrooge.validation.MissingRequiredField

    val buf = scala.collection.mutable.ListBuffer.empty[com.twitter.scrooge.validation.Issue]
    buf ++= validateField(item.version)
    if (item.offsets == null) {
      // fieldInfos(1) is the offsets entry because that list is in declaration order (version,
      // offsets, keys), with version and offsets flagged required and keys optional.
      buf += new MissingRequiredField(fieldInfos(1))
    }
    buf ++= validateField(item.offsets)
    buf ++= validateField(item.keys)
    buf.toList
  }

  /**
   * Rebuilds the footer through the auxiliary Immutable constructor, which supplies an empty
   * passthrough map, so unknown fields read from the wire are dropped. The identity maps build new
   * collections with the same elements, and a None keys stays None.
   */
  def withoutPassthroughFields(original: TMultiSeriesFooter): TMultiSeriesFooter =
    new Immutable(
      version = original.version,
      offsets = original.offsets.map { _item => _item },
      keys = original.keys.map { _item =>
        _item.map { case (key, value) => key -> value }
      }
    )

  /**
   * Delegates to the instance's own write, so a LazyImmutable may copy its raw bytes while other
   * instances validate and encode field by field.
   */
  override def encode(_item: TMultiSeriesFooter, _oproto: TProtocol): _root_.scala.Unit = {
    _item.write(_oproto)
  }

  /**
   * Runs the same field loop as eagerDecode, but also records the buffer offset before the struct
   * begins and after it ends, so the resulting LazyImmutable can later re-emit exactly that byte
   * span.
   */
  private[this] def lazyDecode(_iprot: LazyTProtocol): TMultiSeriesFooter = {

    var version: Int = 0
    var _got_version = false
    var offsets: Seq[Long] = Nil
    var _got_offsets = false
    var keys: Option[Map[String, Int]] = None
    var _passthroughFields: Builder[(Short, TFieldBlob), ImmutableMap[Short, TFieldBlob]] = null
    var _done = false
    // Captured before readStructBegin so the saved span starts at the struct's first byte.
    val _start_offset = _iprot.offset

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      // A STOP marker ends the field list; every other field header is followed by its value and
      // closed by readFieldEnd.
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        _field.id match {
          case -1 => {
            _field.`type` match {
              case TType.I32 => {
                version = readVersionValue(_iprot)
                _got_version = true
              }
              case _actualType => {
                // A known id carrying an unexpected wire type throws instead of being skipped; for
                // example, a version sent as I64 fails here with both type names in the message.
                val _expectedType = TType.I32
                throw new TProtocolException(
                  "Received wrong type for field 'version' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
              }
            }
          }
          case 1 => {
            _field.`type` match {
              case TType.LIST => {
                offsets = readOffsetsValue(_iprot)
                _got_offsets = true
              }
              case _actualType => {
                val _expectedType = TType.LIST
                throw new TProtocolException(
                  "Received wrong type for field 'offsets' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
              }
            }
          }
          case 2 => {
            _field.`type` match {
              case TType.MAP => {
                // keys has no found flag because it is optional, so its absence simply leaves
                // None.
                keys = Some(readKeysValue(_iprot))
              }
              case _actualType => {
                val _expectedType = TType.MAP
                throw new TProtocolException(
                  "Received wrong type for field 'keys' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
              }
            }
          }
          case _ => {
            // Unknown ids are kept as raw blobs keyed by id, and the builder is created only on
            // the first one. A repeated unknown id keeps the later blob, because the map builder
            // overwrites earlier entries with the same key.
            if (_passthroughFields == null)
              _passthroughFields = ImmutableMap.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
          }
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    // The required checks run only after the whole struct is consumed, so a missing version or
    // offsets fails even though the locals already hold 0 and Nil.
    if (!_got_version) throw new TProtocolException("Required field 'version' was not found in serialized data for struct TMultiSeriesFooter")
    if (!_got_offsets) throw new TProtocolException("Required field 'offsets' was not found in serialized data for struct TMultiSeriesFooter")
    // At this point _iprot.offset lies past the STOP byte and the struct end, which closes the raw
    // span handed to LazyImmutable.
    new LazyImmutable(
      _iprot,
      _iprot.buffer,
      _start_offset,
      _iprot.offset,
      version,
      offsets,
      keys,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  /**
   * Takes the lazy path only for a LazyTProtocol, since only that protocol supplies the buffer and
   * offsets LazyImmutable keeps. Every other protocol is decoded eagerly.
   */
  override def decode(_iprot: TProtocol): TMultiSeriesFooter =
    _iprot match {
      case i: LazyTProtocol => lazyDecode(i)
      case i => eagerDecode(i)
    }

  /**
   * Reads field by field until STOP, keeping unknown ids as passthrough blobs, and returns a plain
   * Immutable that holds no reference to the input.
   */
  private[thrift] def eagerDecode(_iprot: TProtocol): TMultiSeriesFooter = {
    var version: Int = 0
    var _got_version = false
    var offsets: Seq[Long] = Nil
    var _got_offsets = false
    var keys: Option[Map[String, Int]] = None
    var _passthroughFields: Builder[(Short, TFieldBlob), ImmutableMap[Short, TFieldBlob]] = null
    var _done = false

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        _field.id match {
          case -1 => {
            _field.`type` match {
              case TType.I32 => {
                version = readVersionValue(_iprot)
                _got_version = true
              }
              case _actualType => {
                val _expectedType = TType.I32
                throw new TProtocolException(
                  "Received wrong type for field 'version' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
              }
            }
          }
          case 1 => {
            _field.`type` match {
              case TType.LIST => {
                offsets = readOffsetsValue(_iprot)
                _got_offsets = true
              }
              case _actualType => {
                val _expectedType = TType.LIST
                throw new TProtocolException(
                  "Received wrong type for field 'offsets' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
              }
            }
          }
          case 2 => {
            _field.`type` match {
              case TType.MAP => {
                keys = Some(readKeysValue(_iprot))
              }
              case _actualType => {
                val _expectedType = TType.MAP
                throw new TProtocolException(
                  "Received wrong type for field 'keys' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
              }
            }
          }
          case _ => {
            if (_passthroughFields == null)
              _passthroughFields = ImmutableMap.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
          }
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    if (!_got_version) throw new TProtocolException("Required field 'version' was not found in serialized data for struct TMultiSeriesFooter")
    if (!_got_offsets) throw new TProtocolException("Required field 'offsets' was not found in serialized data for struct TMultiSeriesFooter")
    new Immutable(
      version,
      offsets,
      keys,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  /**
   * Builds an Immutable with no passthrough fields; for example, apply(1) gives version 1, empty
   * offsets and absent keys.
   */
  def apply(
    version: Int,
    offsets: Seq[Long] = Nil,
    keys: Option[Map[String, Int]] = None
  ): TMultiSeriesFooter =
    new Immutable(
      version,
      offsets,
      keys
    )

  /**
   * Always returns Some, so a pattern such as TMultiSeriesFooter(v, o, k) matches every non-null
   * footer.
   */
  def unapply(_item: TMultiSeriesFooter): _root_.scala.Option[scala.Tuple3[Int, Seq[Long], Option[Map[String, Int]]]] =
    _root_.scala.Some(_item.toTuple)


  /**
   * Reads only the bare I32 value and leaves field headers to the caller, which is what lets
   * setField decode a blob's payload with it.
   */
  @inline private[thrift] def readVersionValue(_iprot: TProtocol): Int = {
    _iprot.readI32()
  }

  @inline private def writeVersionField(version_item: Int, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(VersionField)
    writeVersionValue(version_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeVersionValue(version_item: Int, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeI32(version_item)
  }


  /**
   * Reads a list header, then exactly that many I64 values. An empty list returns Nil without
   * allocating a buffer. Otherwise the ArrayBuffer is presized; for example, a header of size 3
   * followed by 10, 20 and 30 yields ArrayBuffer(10, 20, 30).
   */
  @inline private[thrift] def readOffsetsValue(_iprot: TProtocol): Seq[Long] = {
    val _list = _iprot.readListBegin()
    if (_list.size == 0) {
      _iprot.readListEnd()
      Nil
    } else {
      val _rv = new MutableArrayBuffer[Long](_list.size)
      var _i = 0
      while (_i < _list.size) {
        _rv += {
          _iprot.readI64()
        }
        _i += 1
      }
      _iprot.readListEnd()
      _rv
    }
  }

  @inline private def writeOffsetsField(offsets_item: Seq[Long], _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(OffsetsField)
    writeOffsetsValue(offsets_item, _oprot)
    _oprot.writeFieldEnd()
  }

  /**
   * The header count is taken from size before any element is written, so it matches the number of
   * I64 values that follow. Indexed sequences are walked by position and others with foreach,
   * writing the same elements in the same order.
   */
  @inline private def writeOffsetsValue(offsets_item: Seq[Long], _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeListBegin(new TList(TType.I64, offsets_item.size))
    offsets_item match {
      case _: IndexedSeq[_] =>
        var _i = 0
        val _size = offsets_item.size
        while (_i < _size) {
          val offsets_item_element = offsets_item(_i)
          _oprot.writeI64(offsets_item_element)
          _i += 1
        }
      case _ =>
        offsets_item.foreach { offsets_item_element =>
          _oprot.writeI64(offsets_item_element)
        }
    }
    _oprot.writeListEnd()
  }


  /**
   * Reads a map header, then that many string/I32 pairs into a mutable HashMap. Duplicate keys
   * collapse: if the wire holds ("a", 1) then ("a", 2), the result has the single entry a -> 2. An
   * empty map returns Map.empty.
   */
  @inline private[thrift] def readKeysValue(_iprot: TProtocol): Map[String, Int] = {
    val _map = _iprot.readMapBegin()
    if (_map.size == 0) {
      _iprot.readMapEnd()
      Map.empty[String, Int]
    } else {
      val _rv = new MutableHashMap[String, Int]
      var _i = 0
      while (_i < _map.size) {
        val _key = {
          _iprot.readString()
        }
        val _value = {
          _iprot.readI32()
        }
        _rv(_key) = _value
        _i += 1
      }
      _iprot.readMapEnd()
      _rv
    }
  }

  @inline private def writeKeysField(keys_item: Map[String, Int], _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(KeysField)
    writeKeysValue(keys_item, _oprot)
    _oprot.writeFieldEnd()
  }

  /**
   * The header count is the map's size, and pairs are written in the map's own iteration order.
   */
  @inline private def writeKeysValue(keys_item: Map[String, Int], _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeMapBegin(new TMap(TType.STRING, TType.I32, keys_item.size))
    keys_item.foreach { case (keys_item_key, keys_item_value) =>
      _oprot.writeString(keys_item_key)
      _oprot.writeI32(keys_item_value)
    }
    _oprot.writeMapEnd()
  }


  /**
   * Codec view whose encode and decode delegate to the instance and the companion, so decoding
   * through it can still produce a LazyImmutable.
   */
  object Immutable extends ThriftStructCodec3[TMultiSeriesFooter] with Serializable {
    override def encode(_item: TMultiSeriesFooter, _oproto: TProtocol): _root_.scala.Unit = { _item.write(_oproto) }
    override def decode(_iprot: TProtocol): TMultiSeriesFooter = TMultiSeriesFooter.decode(_iprot)
    override lazy val metaData: ThriftStructMetaData[TMultiSeriesFooter] = TMultiSeriesFooter.metaData
  }

  /**
   * The default read-only implementation of TMultiSeriesFooter.  You typically should not need to
   * directly reference this class; instead, use the TMultiSeriesFooter.apply method to construct
   * new instances.
   */
  class Immutable(
      val version: Int,
      val offsets: Seq[Long],
      val keys: Option[Map[String, Int]],
      override val _passthroughFields: ImmutableMap[Short, TFieldBlob])
    extends TMultiSeriesFooter {
    /**
     * Convenience constructor that fills in an empty passthrough map; apply and
     * withoutPassthroughFields construct through it.
     */
    def this(
      version: Int,
      offsets: Seq[Long] = Nil,
      keys: Option[Map[String, Int]] = None
    ) = this(
      version,
      offsets,
      keys,
      ImmutableMap.empty
    )
  }

  /**
   * Read-only implementation that keeps the backing byte array, so that it can be written
   * back unchanged to a LazyTProtocol.
   */
  private[this] class LazyImmutable(
      _proto: LazyTProtocol,
      _buf: Array[Byte],
      _start_offset: Int,
      _end_offset: Int,
      val version: Int,
      val offsets: Seq[Long],
      val keys: Option[Map[String, Int]],
      override val _passthroughFields: ImmutableMap[Short, TFieldBlob])
    extends TMultiSeriesFooter {

    /**
     * On a LazyTProtocol, the bytes from _start_offset to _end_offset are copied as they are,
     * bypassing validate and field encoding; for example, a span from 40 to 65 writes 25 bytes.
     * Any other protocol falls back to field-by-field writing.
     */
    override def write(_oprot: TProtocol): _root_.scala.Unit = {
      _oprot match {
        case i: LazyTProtocol => i.writeRaw(_buf, _start_offset, _end_offset - _start_offset)
        case _ => super.write(_oprot)
      }
    }

    // Provably instance equal to super.hashCode
    override lazy val hashCode: Int = super.hashCode
  }

  /**
   * This Proxy trait allows you to extend the TMultiSeriesFooter trait with additional state or
   * behavior and implement the read-only methods from TMultiSeriesFooter using an underlying
   * instance.
   */
  trait Proxy extends TMultiSeriesFooter {
    /**
     * Implementers supply the wrapped instance. The four accessors forward to it, while write,
     * equality and the other trait methods operate on the forwarded values.
     */
    protected def _underlying_TMultiSeriesFooter: TMultiSeriesFooter
    override def version: Int = _underlying_TMultiSeriesFooter.version
    override def offsets: Seq[Long] = _underlying_TMultiSeriesFooter.offsets
    override def keys: Option[Map[String, Int]] = _underlying_TMultiSeriesFooter.keys
    override def _passthroughFields: ImmutableMap[Short, TFieldBlob] = _underlying_TMultiSeriesFooter._passthroughFields
  }
}

/**
 * Common interface for every footer representation. Its Product3 view over version, offsets and
 * keys drives toString, hashCode and equality, and passthrough fields are compared separately.
 */
trait TMultiSeriesFooter
  extends ThriftStruct
  with scala.Product3[Int, Seq[Long], Option[Map[String, Int]]]
  with ValidatingThriftStruct[TMultiSeriesFooter]
  with java.io.Serializable
  {
  import TMultiSeriesFooter._

  def version: Int
  def offsets: Seq[Long]
  def keys: Option[Map[String, Int]]

  /**
   * Empty by default; Immutable, LazyImmutable and Proxy override it.
   */
  def _passthroughFields: ImmutableMap[Short, TFieldBlob] = ImmutableMap.empty[Short, TFieldBlob]
  /**
   * Product accessors in field declaration order, matching productElement.
   */
  def _1: Int = version
  def _2: Seq[Long] = offsets
  def _3: Option[Map[String, Int]] = keys

  /**
   * Backs unapply; passthrough fields are not part of the tuple.
   */
  def toTuple: _root_.scala.Tuple3[Int, Seq[Long], Option[Map[String, Int]]] = {
    (
      version,
      offsets,
      keys
    )
  }

  /**
   * Gets a field value encoded as a binary blob using TCompactProtocol.  If the specified field
   * is present in the passthrough map, that value is returned.  Otherwise, if the specified field
   * is known and set, then the field is serialized and returned.
   */
  def getFieldBlob(_fieldId: Short): _root_.scala.Option[TFieldBlob] = {
    // Both are lazy, so a buffer and protocol are created only when a known field actually has to
    // be serialized. A passthrough hit or an unknown id allocates neither.
    lazy val _buff = new TMemoryBuffer(32)
    lazy val _oprot = new TCompactProtocol(_buff)
    // A passthrough entry takes precedence over the known fields, so an id kept from the wire is
    // returned exactly as received.
    _passthroughFields.get(_fieldId) match {
      case blob: _root_.scala.Some[TFieldBlob] => blob
      case _root_.scala.None => {
        val _fieldOpt: _root_.scala.Option[TField] =
          _fieldId match {
            case -1 =>
              writeVersionValue(version, _oprot)
              _root_.scala.Some(TMultiSeriesFooter.VersionField)
            case 1 =>
              if (offsets ne null) {
                writeOffsetsValue(offsets, _oprot)
                _root_.scala.Some(TMultiSeriesFooter.OffsetsField)
              } else {
                _root_.scala.None
              }
            case 2 =>
              if (keys.isDefined) {
                writeKeysValue(keys.get, _oprot)
                _root_.scala.Some(TMultiSeriesFooter.KeysField)
              } else {
                _root_.scala.None
              }
            case _ => _root_.scala.None
          }
        _fieldOpt match {
          case _root_.scala.Some(_field) =>
            // The blob wraps the buffer's backing array from 0 to the written length without
            // copying, paired with the field's descriptor; for example, id -1 yields the
            // compact-protocol encoding of version.
            _root_.scala.Some(TFieldBlob(_field, Buf.ByteArray.Owned(_buff.getArray, 0, _buff.length)))
          case _root_.scala.None =>
            _root_.scala.None
        }
      }
    }
  }

  /**
   * Collects TCompactProtocol-encoded field values according to `getFieldBlob` into a map.
   */
  def getFieldBlobs(ids: TraversableOnce[Short]): ImmutableMap[Short, TFieldBlob] =
    (ids flatMap { id => getFieldBlob(id) map { id -> _ } }).toMap

  /**
   * Sets a field using a TCompactProtocol-encoded binary blob.  If the field is a known
   * field, the blob is decoded and the resulting field is set to the decoded value.  If the
   * field is unknown, the `TFieldBlob` is added to the passthroughFields map.
   */
  def setField(_blob: TFieldBlob): TMultiSeriesFooter = {
    // Starts from this instance's current values, changes only the one addressed by the blob id,
    // and returns a new Immutable, leaving the receiver unchanged.
    var version: Int = this.version
    var offsets: Seq[Long] = this.offsets
    var keys: Option[Map[String, Int]] = this.keys
    var _passthroughFields = this._passthroughFields
    _blob.id match {
      // Known ids are decoded from the blob's bytes and replace the current value; keys becomes
      // Some even when the decoded map is empty.
      case -1 => version = readVersionValue(_blob.read)
      case 1 => offsets = readOffsetsValue(_blob.read)
      case 2 => keys = Some(readKeysValue(_blob.read))
      // Any other id is added to the passthrough map, replacing an existing blob with the same id.
      case _ => _passthroughFields += (_blob.id -> _blob)
    }
    new Immutable(
      version,
      offsets,
      keys,
      _passthroughFields
    )
  }

  /**
   * If the specified field is optional, it is set to None.  Otherwise, if the field is
   * known, it is reverted to its default value; if the field is unknown, it is removed
   * from the `passthroughFields` map.
   */
  def unsetField(_fieldId: Short): TMultiSeriesFooter = {
    // Known fields revert to the same starting values decode uses: 0, Nil or None. The id is also
    // removed from the passthrough map in every case, so unsetField(5) drops a stored blob with id
    // 5 and leaves the known fields as they were.
    var version: Int = this.version
    var offsets: Seq[Long] = this.offsets
    var keys: Option[Map[String, Int]] = this.keys

    _fieldId match {
      case -1 => version = 0
      case 1 => offsets = Nil
      case 2 => keys = None
      case _ =>
    }
    new Immutable(
      version,
      offsets,
      keys,
      _passthroughFields - _fieldId
    )
  }

  /**
   * If the specified field is optional, it is set to None.  Otherwise, if the field is
   * known, it is reverted to its default value; if the field is unknown, it is removed
   * from the `passthroughFields` map.
   */
  def unsetVersion: TMultiSeriesFooter = unsetField(-1)

  /**
   * offsets reverts to Nil rather than null, so the result still passes validate.
   */
  def unsetOffsets: TMultiSeriesFooter = unsetField(1)

  def unsetKeys: TMultiSeriesFooter = unsetField(2)


  /**
   * Validates first, then writes version unconditionally, offsets when non-null and keys only when
   * it is Some. Passthrough blobs follow the known fields, ahead of the STOP marker, wherever they
   * appeared in the input.
   */
  override def write(_oprot: TProtocol): _root_.scala.Unit = {
    TMultiSeriesFooter.validate(this)
    _oprot.writeStructBegin(Struct)
    writeVersionField(version, _oprot)
    if (offsets ne null) writeOffsetsField(offsets, _oprot)
    if (keys.isDefined) writeKeysField(keys.get, _oprot)
    if (_passthroughFields.nonEmpty) {
      _passthroughFields.values.foreach { _.write(_oprot) }
    }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  /**
   * Always builds a plain Immutable, so copying a LazyImmutable gives up its raw-byte write path.
   * Any argument left out keeps the current value, including the passthrough fields.
   */
  def copy(
    version: Int = this.version,
    offsets: Seq[Long] = this.offsets,
    keys: Option[Map[String, Int]] = this.keys,
    _passthroughFields: ImmutableMap[Short, TFieldBlob] = this._passthroughFields
  ): TMultiSeriesFooter =
    new Immutable(
      version,
      offsets,
      keys,
      _passthroughFields
    )

  override def canEqual(other: Any): Boolean = other.isInstanceOf[TMultiSeriesFooter]

  /**
   * Compares the three product elements in order, then the passthrough maps, so two footers with
   * equal fields but different unknown blobs are unequal.
   */
  private def _equals(x: TMultiSeriesFooter, y: TMultiSeriesFooter): Boolean =
      x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) &&
      x._passthroughFields == y._passthroughFields

  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[TMultiSeriesFooter])

  /**
   * Hashes the product prefix and elements only. Leaving passthrough fields out stays consistent
   * with equals, because equal footers always share those elements.
   */
  override def hashCode(): Int = _root_.scala.runtime.ScalaRunTime._hashCode(this)

  override def toString(): String = _root_.scala.runtime.ScalaRunTime._toString(this)


  override def productArity: Int = 3

  /**
   * Indexes 0 to 2 map to version, offsets and keys; any other index throws
   * IndexOutOfBoundsException with the index as its message.
   */
  override def productElement(n: Int): Any = n match {
    case 0 => this.version
    case 1 => this.offsets
    case 2 => this.keys
    case _ => throw new IndexOutOfBoundsException(n.toString())
  }

  override def productPrefix: String = "TMultiSeriesFooter"

  /**
   * Lets generic code recover the validating codec from any instance.
   */
  def _codec: ValidatingThriftStructCodec3[TMultiSeriesFooter] = TMultiSeriesFooter
}
