package io.jalvolia.oss.timeseries.thrift

import org.apache.thrift.protocol.TBinaryProtocol
import org.apache.thrift.transport.TMemoryBuffer

/**
 * Writes a super-block metadata and a chunk footer with TBinaryProtocol, reads them back and
 * prints them.
 */
object Example {
  def main(args: Array[String]): Unit = {
    val metadata = TSuperBlockMetadata(1, TBlockType.Sample(TSampledBlockType(60L)))
    val footer = TMultiSeriesFooter(1, Seq(0L, 4096L, 8192L), Some(Map("cpu" -> 0, "mem" -> 1)))

    val metadataBuffer = new TMemoryBuffer(64)
    metadata.write(new TBinaryProtocol(metadataBuffer))
    val footerBuffer = new TMemoryBuffer(64)
    footer.write(new TBinaryProtocol(footerBuffer))

    println(TSuperBlockMetadata.decode(new TBinaryProtocol(metadataBuffer)))
    println(TMultiSeriesFooter.decode(new TBinaryProtocol(footerBuffer)))
  }
}
