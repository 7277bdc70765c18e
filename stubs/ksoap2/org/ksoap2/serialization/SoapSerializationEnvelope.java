/*
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope: writes the request as a SOAP 1.1
 * envelope and reads the reply's body back into SoapObjects.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public boolean implicitTypes;
    private SoapObject request;
    private SoapObject body;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** The first property of the body's response element, e.g. the ...Result element. */
    public Object getResponse() {
        SoapObject response = (SoapObject) body.getProperty(0);
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo p : request.properties) {
            sb.append('<').append(p.name).append('>')
                    .append(escape(p.value == null ? "" : p.value.toString()))
                    .append("</").append(p.name).append('>');
        }
        return sb.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply; a SOAP Fault becomes an IOException with its faultstring. */
    public void parse(InputStream in) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            while (parser.next() != XmlPullParser.START_TAG || !"Body".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("no SOAP body");
                }
            }
            Object parsed = read(parser);
            if (!(parsed instanceof SoapObject)) {
                throw new IOException("empty SOAP body");
            }
            body = (SoapObject) parsed;
            Object first = body.getPropertyCount() > 0 ? body.getProperty(0) : null;
            if (!(first instanceof SoapObject)) {
                throw new IOException("no response element");
            }
            if ("Fault".equals(body.properties.get(0).name)) {
                throw new IOException("SOAP Fault: " + faultString((SoapObject) first));
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    private static String faultString(SoapObject fault) {
        for (PropertyInfo p : fault.properties) {
            if ("faultstring".equals(p.name)) {
                return String.valueOf(p.value);
            }
        }
        return fault.toString();
    }

    /** Element with children or attributes: a SoapObject; text-only element: its text. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject obj = new SoapObject(parser.getNamespace(), parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (!parser.getAttributeName(i).startsWith("xmlns")) {
                obj.attributes.add(new String[] {parser.getAttributeName(i), parser.getAttributeValue(i)});
            }
        }
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                PropertyInfo p = new PropertyInfo();
                p.name = parser.getName();
                p.namespace = parser.getNamespace();
                p.value = read(parser);
                obj.properties.add(p);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (obj.properties.isEmpty() && obj.attributes.isEmpty()) {
            return text.toString();
        }
        return obj;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
