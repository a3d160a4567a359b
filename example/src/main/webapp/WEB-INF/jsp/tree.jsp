<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="h" uri="/chances-commons-tags" %>
<html><head><script src="webfx-standin.js"></script></head><body>
<h:buildTree beanName="fruitTree" var="fruitRoot"/>
<h:tree root="${fruitRoot}" id="node" level="level">
<h:treeNode node="${node}" title="${node.nodeName}" type="${node.type}" action="edit.action?fruitId=${node.key}" selected="${node.key == 101}"/>
</h:tree>
<h:xmlTree id="loaded" title="Fruits, loaded on demand" source="/xmltree?beanName=fruitTree" action="void(0)"/>
<p><a href="list.action">List</a></p>
</body></html>
