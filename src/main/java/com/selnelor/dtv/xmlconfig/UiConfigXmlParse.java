/*
 * Reads the raw uiconfig XML resource with a DOM parser, keeps only UiNode elements whose attri
 * attribute is "dtv", and rebuilds a shared static list of SettingItem from each Item's name, show
 * and type children. uiConfigParse must run before getSettingItemList returns anything useful; the
 * getter hands out the same list object that each completed parse clears and refills.
 */
package com.selnelor.dtv.xmlconfig;

import android.content.Context;

import com.selnelor.dtv.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UiConfigXmlParse {

	private static final String UI_NODE_DTV = "dtv";
	static ArrayList<SettingItem> settingItemList = new ArrayList<SettingItem>();


	public static boolean uiConfigParse(Context context){
		InputStream inputStream = null;
		// A null context returns true without parsing, so the list keeps whatever it already held.
		if(context == null)
			return true;
		else
			inputStream = context.getResources().openRawResource(R.raw.uiconfig);
		if (inputStream != null) {

			// 得到dom解析器的工厂实例
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = null;
			Document dom = null;
			try {
				// 从dom工厂获得dom解析器
				db = domFactory.newDocumentBuilder();
				// 把要解析的xml文档转化为输入流，以便dom解析器解析它
				dom = db.parse(inputStream);

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Parse errors above are only printed, so a failed parse surfaces here as a null
			// document; returning false at this point leaves the previous list untouched.
			if (dom == null) {
				return false;
			}
			// 得到根节点元素
			Element root = dom.getDocumentElement();
			// 得到配置文件子节点NodeList
			NodeList firstNodeList = root.getElementsByTagName("UiNode");

			parseSettingConfig(firstNodeList);
		}
		return true;
	}

	private static void parseSettingConfig(NodeList firstNodeList) {
		// Clearing first makes a repeated parse replace the items instead of appending duplicates.
		settingItemList.clear();
		SettingItem settingItem = null;
		for (int i = 0; i < firstNodeList.getLength(); i++) {
			Element firstNode = (Element) firstNodeList.item(i);
			if(firstNode.getAttribute("attri").equals(UI_NODE_DTV))
			{
				// getElementsByTagName matches Item elements at any depth under this UiNode, not
				// only direct children.
				NodeList secondNodeList = firstNode.getElementsByTagName("Item");
				for(int j = 0; j < secondNodeList.getLength(); j++)
				{
					if(secondNodeList.item(j).getNodeType() == Node.ELEMENT_NODE)
					{
						settingItem = new SettingItem();
						Element secondNode = (Element) secondNodeList.item(j);
						NodeList list = secondNode.getChildNodes();
						for(int k = 0;k<list.getLength(); k++)
						{
							if(list.item(k).getNodeType() == Node.ELEMENT_NODE){
								Element thirdNode = (Element)list.item(k);
								if(thirdNode.getNodeName().equals("name"))
									settingItem.setName(thirdNode.getFirstChild().getNodeValue());
								else if(thirdNode.getNodeName().equals("show")) {
									// Only the exact text "true" yields true; "TRUE" or " true"
									// give false.
									settingItem.setShow(thirdNode.getFirstChild().getNodeValue().equals("true"));
								} else if(thirdNode.getNodeName().equals("type"))
									settingItem.setType(thirdNode.getFirstChild().getNodeValue());
							}
						}
						// An Item with none of the expected children is still added, with those
						// fields left unset.
						settingItemList.add(settingItem);
					}
				}
			}
		}
	}

	public static ArrayList<SettingItem> getSettingItemList() {
		return settingItemList;
	}
}
