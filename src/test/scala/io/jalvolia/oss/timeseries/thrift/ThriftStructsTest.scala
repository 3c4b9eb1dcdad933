/*
 * Round-trip and edge-case tests for the generated Thrift structs. bytes encodes through a
 * protocol into a memory buffer and trims the result to the written length, and decode reads bytes
 * back through a codec. struct, field, i32, i64 and nested compose writer functions that build
 * wire input by hand, including out-of-order fields, negative ids and unknown ids. The tests
 * compare decoded values and re-encoded bytes, and check passthrough stripping, field blobs,
 * validation of required fields and rejection of malformed input.
 */
package io.jalvolia.oss.timeseries.thrift

import com.twitter.scrooge.{TArrayByteTransport, TLazyBinaryProtocol, ThriftStruct, ThriftStructCodec}
import com.twitter.scrooge.validation.MissingRequiredField
import org.apache.thrift.protocol._
import org.apache.thrift.transport.{TMemoryBuffer, TTransport}
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class ThriftStructsTest {
  /**
   * Protocol factories; the tests loop over both so that binary and compact encodings are checked
   * alike.
   */
  private val binary: TTransport => TProtocol = new TBinaryProtocol(_)
  private val compact: TTransport => TProtocol = new TCompactProtocol(_)

  private def bytes(write: TProtocol => Unit, protocol: TTransport => TProtocol = binary): Array[Byte] = {
    val buffer = new TMemoryBuffer(64)
    write(protocol(buffer))
    // getArray returns the whole backing array, which may be longer than what was written, so it
    // is cut to length.
    java.util.Arrays.copyOf(buffer.getArray, buffer.length)
  }

  private def decode[T <: ThriftStruct](codec: ThriftStructCodec[T], data: Array[Byte], protocol: TTransport => TProtocol = binary): T = {
    // Sized to the data and written before decoding, so the codec reads from the first byte.
    val buffer = new TMemoryBuffer(data.length)
    buffer.write(data)
    codec.decode(protocol(buffer))
  }

  /** A struct written by hand, field by field, to build what the structs themselves never write. */
  private def struct(fields: (TProtocol => Unit)*): TProtocol => Unit = { p =>
    // These protocols do not put the struct name on the wire, so an empty name is enough.
    p.writeStructBegin(new TStruct(""))
    fields.foreach(_(p))
    p.writeFieldStop()
    p.writeStructEnd()
  }

  private def field(id: Int, ttype: Byte)(value: TProtocol => Unit): TProtocol => Unit = { p =>
    // Only the type and id reach the wire; the name is not encoded.
    p.writeFieldBegin(new TField("", ttype, id.toShort))
    value(p)
    p.writeFieldEnd()
  }

  private def i32(id: Int, v: Int) = field(id, TType.I32)(_.writeI32(v))
  private def i64(id: Int, v: Long) = field(id, TType.I64)(_.writeI64(v))
  private def nested(id: Int, fields: (TProtocol => Unit)*) = field(id, TType.STRUCT)(struct(fields: _*))
  /**
   * Field 1 as an empty i64 list, enough to fill the footer's offsets in hand-built input.
   */
  private val offsets = field(1, TType.LIST) { p => p.writeListBegin(new TList(TType.I64, 0)); p.writeListEnd() }

  @Test def footerRoundTrip(): Unit = {
    // Six cases: two protocols times three key shapes. None and Some(empty) must survive as
    // distinct values.
    for (protocol <- Seq(binary, compact); keys <- Seq(None, Some(Map.empty[String, Int]), Some(Map("a" -> 1, "b" -> 2)))) {
      val footer = TMultiSeriesFooter(3, Seq(0L, 512L, 4096L), keys)
      val decoded = decode(TMultiSeriesFooter, bytes(footer.write, protocol), protocol)
      assertEquals(footer, decoded)
      assertEquals(keys, decoded.keys)
    }
  }

  @Test def superBlockMetadataRoundTrip(): Unit = {
    // Sampled, Constants-based tuple and default tuple block types, each under both protocols.
    for (blockType <- Seq(TBlockType.Sample(TSampledBlockType(60L)), TBlockType.Tuple(Constants.TTupleBlock), TBlockType.Tuple());
         protocol <- Seq(binary, compact)) {
      val metadata = TSuperBlockMetadata(2, blockType)
      assertEquals(metadata, decode(TSuperBlockMetadata, bytes(metadata.write, protocol), protocol))
    }
  }

  /**
   * A lazy decode must equal the eager binary decode and must write back exactly the input bytes,
   * out-of-order and unknown fields included.
   */
  @Test def lazyDecodeReplaysItsBytes(): Unit = {
    // Fields out of order and unknown ones, which a fresh encoding would not reproduce.
    val inputs = Seq[(ThriftStructCodec[_ <: ThriftStruct], TProtocol => Unit)](
      TMultiSeriesFooter -> struct(offsets, i64(9, 5L), i32(-1, 1)),
      TSuperBlockMetadata -> struct(nested(1, nested(1, i64(5, 1L), i64(-1, 10L))), i32(-1, 1)),
      TSuperBlockMetadata -> struct(nested(1, nested(-1, i32(3, 1))), i32(-1, 1)),
      TSampledBlockType -> struct(i64(4, 1L), i64(-1, 10L)))
    for ((codec, input) <- inputs) {
      val data = bytes(input)
      val decoded = codec.decode(new TLazyBinaryProtocol(TArrayByteTransport(data)))
      assertEquals(decode(codec, data), decoded)
      val out = new TArrayByteTransport()
      decoded.write(new TLazyBinaryProtocol(out))
      // Byte-exact output, stricter than equality, since a fresh encoding would reorder fields.
      assertArrayEquals(data, out.toByteArray)
    }
  }

  @Test def unknownFieldsPassThrough(): Unit = {
    // Field -1 is the version and 1 is the offsets; id 9 is unknown to the footer.
    val data = bytes(struct(i32(-1, 4), offsets, i64(9, 99L)))
    val footer = decode(TMultiSeriesFooter, data)
    assertEquals(Set[Short](9), footer._passthroughFields.keySet)
    assertEquals(footer, decode(TMultiSeriesFooter, bytes(footer.write)))
    // Stripping removes id 9 and leaves version 4 with empty offsets.
    assertEquals(TMultiSeriesFooter(4), TMultiSeriesFooter.withoutPassthroughFields(footer))
  }

  @Test def unknownBlockTypeMemberAndNestedPassthrough(): Unit = {
    // Union member id 5 is unknown, so blockType decodes as UnknownUnionField and is written back
    // byte for byte.
    val unknown = bytes(struct(i32(-1, 1), nested(1, i64(5, 42L))))
    val metadata = decode(TSuperBlockMetadata, unknown)
    assertTrue(metadata.blockType.isInstanceOf[TBlockType.UnknownUnionField])
    assertArrayEquals(unknown, bytes(metadata.write))
    // Equal after stripping, so the unknown union member is not treated as a passthrough field.
    assertEquals(metadata, TSuperBlockMetadata.withoutPassthroughFields(metadata))

    // First case: a sampled member (id 1) carrying unknown field 8. Second case: the tuple member
    // (id -1) whose only field is the unknown 8.
    for ((inner, clean) <- Seq(nested(1, i64(-1, 30L), i32(8, 1)) -> nested(1, i64(-1, 30L)), nested(-1, i32(8, 1)) -> nested(-1))) {
      // Field 6 is an unknown top-level field added alongside the nested extras.
      val input = bytes(struct(i32(-1, 1), nested(1, inner), i32(6, 0)))
      val withExtras = decode(TSuperBlockMetadata, input)
      assertArrayEquals(input, bytes(withExtras.write))
      val stripped = TSuperBlockMetadata.withoutPassthroughFields(withExtras)
      // Stripping removes field 8 inside the union member as well as field 6 at the top level.
      assertArrayEquals(bytes(struct(i32(-1, 1), nested(1, clean))), bytes(stripped.write))
    }
  }

  @Test def fieldBlobsCarryValuesAcross(): Unit = {
    val from = TMultiSeriesFooter(5, Seq(1L, 2L), Some(Map("x" -> 3)))
    // Copying fields -1, 1 and 2 through blobs rebuilds a footer equal to the source.
    val to = TMultiSeriesFooter(0).setField(from.getFieldBlob(-1).get).setField(from.getFieldBlob(1).get).setField(from.getFieldBlob(2).get)
    assertEquals(from, to)
    // Blob data is the compact encoding of the value: version 5 zigzags to 10.
    assertArrayEquals(Array[Byte](10), from.getFieldBlob(-1).get.data)
    // unsetKeys clears field 2, so only -1 and 1 come back; id 7 is unknown and absent.
    assertEquals(Set[Short](-1, 1), from.unsetKeys.getFieldBlobs(Seq[Short](-1, 1, 2, 7)).keySet)

    val metadata = TSuperBlockMetadata(1, TBlockType.Sample(TSampledBlockType(15L)))
    val blob = metadata.getFieldBlob(1).get
    // The blob holds the union exactly as it is written alone with the compact protocol.
    assertArrayEquals(bytes(metadata.blockType.write, compact), blob.data)
    // Same zigzag rule: 15 becomes 30.
    assertArrayEquals(Array[Byte](30), TSampledBlockType(15L).getFieldBlob(-1).get.data)
    assertEquals(metadata, TSuperBlockMetadata(1, TBlockType.Tuple()).setField(blob))
    val sampled = TSampledBlockType(0L).setField(TSampledBlockType(15L).getFieldBlob(-1).get)
    assertEquals(TSampledBlockType(15L), sampled)
    // Unsetting the rate gives the same value as TSampledBlockType(0L).
    assertEquals(TSampledBlockType(0L), sampled.unsetSampleRate)

    // Id 7 is unknown to the metadata, so setField keeps it as a passthrough blob and
    // unsetField(7) removes it.
    val unknownBlob = com.twitter.scrooge.TFieldBlob(new TField("extra", TType.STRUCT, 7), blob.content)
    val extended = metadata.setField(unknownBlob)
    assertEquals(Some(unknownBlob), extended.getFieldBlob(7))
    assertEquals(metadata, extended.unsetField(7))
    assertNull(metadata.unsetBlockType.blockType)
  }

  @Test def validationReportsAndRefusesMissingRequiredFields(): Unit = {
    // Both required second fields are null; fieldInfos(1) is the entry for that second field.
    val footer = TMultiSeriesFooter(1, null)
    val metadata = TSuperBlockMetadata(1, null)
    assertEquals(Seq(MissingRequiredField(TMultiSeriesFooter.fieldInfos(1))), TMultiSeriesFooter.validateNewInstance(footer))
    assertEquals(Seq(MissingRequiredField(TSuperBlockMetadata.fieldInfos(1))), TSuperBlockMetadata.validateNewInstance(metadata))
    // Writing refuses a missing required field rather than emitting partial bytes.
    assertThrows(classOf[TProtocolException], () => bytes(footer.write))
    assertThrows(classOf[TProtocolException], () => bytes(metadata.write))
    assertTrue(TSuperBlockMetadata.validateNewInstance(TSuperBlockMetadata(1, TBlockType.Tuple())).isEmpty)
  }

  @Test def decodeRejectsMalformedInput(): Unit = {
    // Cases: a missing required field, an i64 where the footer expects an i32 (and the reverse for
    // the sampled type), a non-struct blockType, an empty union, a union member of the wrong type,
    // and a union with two members.
    val cases = Seq[(ThriftStructCodec[_ <: ThriftStruct], TProtocol => Unit)](
      TMultiSeriesFooter -> struct(i32(-1, 1)),
      TSuperBlockMetadata -> struct(i32(-1, 1)),
      TSampledBlockType -> struct(),
      TMultiSeriesFooter -> struct(i64(-1, 1L), offsets),
      TSampledBlockType -> struct(i32(-1, 1)),
      TSuperBlockMetadata -> struct(i32(-1, 1), i32(1, 1)),
      TSuperBlockMetadata -> struct(i32(-1, 1), nested(1)),
      TSuperBlockMetadata -> struct(i32(-1, 1), nested(1, i32(1, 1))),
      TSuperBlockMetadata -> struct(i32(-1, 1), nested(1, nested(-1), nested(1, i64(-1, 1L)))))
    for ((codec, input) <- cases)
      assertThrows(classOf[TProtocolException], () => decode(codec, bytes(input)))
    // A union whose member value is null is refused on write.
    assertThrows(classOf[TProtocolException], () => bytes(TBlockType.Sample(null).write))
    assertThrows(classOf[TProtocolException], () => bytes(TBlockType.Tuple(null).write))
  }
}
