// Stand-in for the WebFX tree script library (not served by any registry): draws the trees as nested lists.
function WebFXTree(text, action) { this.text = text; this.action = action; this.children = []; }
WebFXTree.prototype.add = function (child) { this.children.push(child); };
WebFXTree.prototype.select = function () { this.selected = true; };
WebFXTree.prototype.toString = function () {
  var html = '<li' + (this.selected ? ' class="selected"' : '') + '><a href="' + (this.action || '#') + '">' + this.text + '</a><ul>';
  for (var i = 0; i < this.children.length; i++) html += this.children[i];
  return html + '</ul></li>';
};
function WebFXTreeItem(text, type, name, value, checked, action) { WebFXTree.call(this, text, action); }
WebFXTreeItem.prototype = WebFXTree.prototype;
var webFXTreeConfig = {};
function WebFXLoadTree(text, src, action) {
  WebFXTree.call(this, text, action);
  var x = new XMLHttpRequest();
  x.open('GET', src, false);
  x.send();
  var nodes = x.responseXML.documentElement.childNodes;
  for (var i = 0; i < nodes.length; i++) this.add(new WebFXTree(nodes[i].getAttribute('text'), nodes[i].getAttribute('action')));
}
WebFXLoadTree.prototype = WebFXTree.prototype;
