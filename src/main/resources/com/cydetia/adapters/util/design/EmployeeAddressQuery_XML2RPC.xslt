<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a document into a flat parms element holding copies of its leaf elements. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <parms>
      <xsl:copy-of select="//*[not(*)]"/>
    </parms>
  </xsl:template>
</xsl:stylesheet>
